/*
 * Stores and reads app settings in the private "MyPreferences" file: single int and boolean values
 * by key, a whitelist of strings, and a list of BatterySaver profiles, the last two as Gson JSON
 * arrays. Writers use apply(), so the write to disk happens in the background while later reads in
 * the same process already see the new value. The list loaders return null when their key was
 * never saved, so callers must tell "not saved" from an empty list. DeviceUtils.isWhitelisted
 * reads the same whitelist key.
 */
package app.battery.ui.mode.saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {
    public static final byte[] dataBlob1 = new byte[]{41, -20, -35, -35, -122, 83, 39, 39, -14, 23, 0, -90, 84, -31, -117, -35};
    public static final byte[] dataBlob2 = new byte[]{122, 72, 23, -32, 50, 2, -33, 97, 119, 77, 4, -80, -114, -66, -59, -126};
    public static final byte[] dataBlob3 = new byte[]{92, -45, -123, -47, -19, 121, -101, -80, 91, 105, 91, 105, 49, -75, 76, 15};
    public static final byte[] dataBlob4 = new byte[]{84, -109, 91, -3, 16, 31, 61, -125, -29, 65, 103, -67, 108, 33, -72, 16};
    public static final byte[] dataBlob5 = new byte[]{-109, 64, 105, -40, -76, -102, -124, -42, -127, -94, -26, 22, 78, 4, 66, -108};
    public static final byte[] dataBlob6 = new byte[]{118, -24, 110, -57, -7, -49, 69, -92, -62, -97, -30, 54, 26, 29, -7, -22};

    /**
     * An absent key yields 0, the same as a stored 0.
     */
    public static int getIntPref(Context context, String key) {
        int value = 0;
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            value = pref.getInt(key, 0);
        }
        return value;
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static boolean getBoolPref(Context context, String key, final boolean defaultValue) {
        boolean isEnabled = defaultValue;
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (pref.contains(key)) {
            isEnabled = pref.getBoolean(key, defaultValue);
        }
        return isEnabled;
    }

    public static void putBoolPref(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Removes the saved profile list so loadBatterySavers returns null afterwards.
     */
    public void clearBatterySaver(Context ctx) {
        final SharedPreferences pref = ctx.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        pref.edit().remove("battery_saver").apply();
    }

    public void saveWhitelist(Context ctx, List<String> whiteList) {
        SharedPreferences pref = ctx.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("whitelist", new Gson().toJson(whiteList));
        editor.apply();
    }

    /**
     * Returns a mutable ArrayList copied from the parsed array, or null if nothing was ever saved.
     */
    public ArrayList<String> loadWhitelist(Context ctx) {
        ArrayList<String> whiteList = null;
        SharedPreferences pref = ctx.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (pref.contains("whitelist")) {
            String json = pref.getString("whitelist", null);
            List<String> list = Arrays.asList(new Gson().fromJson(json, String[].class));
            whiteList = new ArrayList<>(list);
        }
        return whiteList;
    }

    public void saveBatterySavers(Context ctx, List<BatterySaver> batterySavers) {
        SharedPreferences pref = ctx.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("battery_saver", new Gson().toJson(batterySavers));
        editor.apply();
    }

    /**
     * Parses the JSON saved by saveBatterySavers into a mutable list; returns null when the key is
     * missing.
     */
    public List<BatterySaver> loadBatterySavers(Context ctx) {
        ArrayList<BatterySaver> batterySavers = null;
        SharedPreferences pref = ctx.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (pref.contains("battery_saver")) {
            String json = pref.getString("battery_saver", null);
            List<BatterySaver> list = Arrays.asList(new Gson().fromJson(json, BatterySaver[].class));
            batterySavers = new ArrayList<>(list);
        }
        return batterySavers;
    }
}
