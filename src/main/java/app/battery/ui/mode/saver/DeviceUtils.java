/*
 * Helpers for a battery-saver screen that format durations and byte sizes for text views, convert
 * dp and sp to pixels, read device facts (an id, the SIM operator, total memory), open the app's
 * store page, check app flags and a saved whitelist, and push a BatterySaver profile into system
 * settings and radios. The static appContext must be assigned before getDeviceId, getSimOperator
 * or initPreferences runs, since those read it directly. The whitelist check reads the same
 * "MyPreferences" JSON that PreferenceStore writes, while initPreferences opens a separate
 * "shared_preferences" file.
 */
package app.battery.ui.mode.saver;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DeviceUtils {

    /**
     * The value is in milliseconds and integer division drops the remainder, so 45000 shows 45
     * seconds while 90000 shows 1 minute.
     */
    public static void setDurationText(Context context, TextView textView, int i) {
        if (i < 60000) {
            textView.setText(String.format(context.getString(R.string.seconds_format), i / 1000));
        } else {
            textView.setText(String.format(context.getString(R.string.minutes_format), i / 60000));
        }
    }

    /**
     * Shared static context; it has to be set before the methods that read it run, or they throw a
     * NullPointerException.
     */
    public static Context appContext;

    /**
     * Tries the secure android_id setting, then Build.SERIAL, then the package's first install
     * time as a string; if the package lookup fails, requireNonNull throws instead of returning.
     */
    public static String getDeviceId() {
        String string = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String serial = Build.SERIAL;
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 16384);
        } catch (Exception e) {
        }
        return String.valueOf(Objects.requireNonNull(packageInfo).firstInstallTime);
    }

    /**
     * Splits the result into a number view and a unit view; zero or negative sizes show "0.0" with
     * "MB".
     */
    public static void setSizeText(long j, TextView textView, TextView textView2) {
        if (j <= 0) {
            textView.setText(String.valueOf(0.0d));
            textView2.setText("MB");
            return;
        }
        String[] strArr = {"B", "KB", "MB", "GB", "TB"};
        // Takes the integer part of log base 1024 to pick the unit, e.g. 1536 gives 1.058, so
        // index 1 and the text reads 1.5 KB.
        int unitIndex = (int) (Math.log10(j) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024, unitIndex);
        textView.setText(String.valueOf(decimalFormat.format(((double) j) / pow)));
        textView2.setText(strArr[unitIndex]);
    }

    /**
     * Same unit choice as setSizeText, joined into one string, e.g. 1048576 becomes "1 MB".
     */
    public static String formatSize(long j) {
        if (j <= 0) {
            return "0 MB";
        }
        String[] strArr = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = (int) (Math.log10(j) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        double pow = Math.pow(1024, unitIndex);
        return decimalFormat.format(j / pow) + " " + strArr[unitIndex];
    }

    public static float spToPx(Resources resources, float f) {
        return resources.getDisplayMetrics().scaledDensity * f;
    }

    public static String getSimOperator() {
        TelephonyManager telephonyManager;

        // Any exception, including a null appContext failing inside getSystemService, ends in an
        // empty string.
        try {
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            Context context = appContext;
            if (context == null) {
                return "";
            }
            return telephonyManager.getSimOperator();
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The market: URI is tried first; if no activity handles it, the https store page is opened
     * instead.
     */
    public static void openAppStore(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent2);
        }
    }

    /**
     * Fields are applied as the code maps them: endTime becomes the screen-off timeout, startTime
     * is treated as a percent and scaled to 0–255 brightness only when soundEnabled is false,
     * brightnessEnabled drives mobile data, dataEnabled drives master sync, and autoEnabled sets
     * ringer mode 1.
     */
    public static void applySaverSettings(Context context, BatterySaver batterySaver) {
        android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, batterySaver.endTime);
        if (batterySaver.soundEnabled) {
            Log.i("DEBUG", "");
        } else {
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (batterySaver.startTime * 255) / 100);
        }
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(batterySaver.wifiEnabled);
        // A device without Bluetooth returns a null adapter, so the toggle is skipped.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            if (batterySaver.bluetoothEnabled) {
                defaultAdapter.enable();
            } else {
                defaultAdapter.disable();
            }
        }
        // Mobile data is toggled through the hidden service method via reflection
        try {
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the private mService field of ConnectivityManager and calls its
            // setMobileDataEnabled; any reflection or permission failure is swallowed, so the
            // remaining settings are still applied.
            Field declaredField = Class.forName(systemService.getClass().getName()).getDeclaredField("mService");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(systemService);
            Method declaredMethod = Class.forName(obj.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(obj, new Object[]{Boolean.valueOf(batterySaver.brightnessEnabled)});
        } catch (Exception unused) {
        }
        ContentResolver.setMasterSyncAutomatically(batterySaver.dataEnabled);
        if (batterySaver.autoEnabled) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(1);
        }
    }

    public static float dpToPx(Resources resources, float f) {
        // The added 0.5 makes a later truncating cast of the result round to the nearest pixel.
        return f * resources.getDisplayMetrics().density + 0.5f;
    }

    public static long getTotalMemory() {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line of /proc/meminfo is parsed, e.g. "MemTotal: 3854000 kB", where
            // token 1 is kilobytes and times 1024 gives bytes.
            String readLine = bufferedReader.readLine();
            String[] split = readLine.split("\\s+");
            for (String message : split) {
                Log.i(readLine, message + "\t");
            }
            long intValue = (long) Integer.valueOf(split[1]).intValue() * 1024;
            bufferedReader.close();
            return intValue;
        } catch (IOException unused) {
            // -1 marks a read failure to the caller.
            return -1;
        }
    }
    public static SharedPreferences prefs;
    public static void initPreferences() {
        Context applicationContext = appContext.getApplicationContext();
        prefs = applicationContext.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isWhitelisted(Context context, String packageName) {
        ArrayList<String> whitelist = null;
        boolean isWhitelisted = false;
        // Reads the JSON array stored under "whitelist" by PreferenceStore.saveWhitelist; with no
        // such key the result is false.
        SharedPreferences prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (prefs.contains("whitelist")) {
            String json = prefs.getString("whitelist", null);
            List<String> list = Arrays.asList(new Gson().fromJson(json, String[].class));
            whitelist = new ArrayList<>(list);
        }

        if (whitelist != null) {
            for (String item : whitelist) {
                if (item.equals(packageName)) {
                    isWhitelisted = true;
                    break;
                }
            }
        }

        return isWhitelisted;
    }
    /**
     * Only apps with neither the system flag nor the updated-system flag count as user apps.
     */
    public static boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }
}
