/*
 * Sends a sticky battery broadcast before each test so the savers screen reads a known level at
 * once, then drives the saver list and editor through the main activity. stored() reads savers
 * back from PreferenceStore with a star on the enabled one, so each test checks both which saver
 * is applied and what is persisted. The tests cover applying Power saver, the name rule for new
 * savers, and editing Custom saver while the presets stay locked.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.battery.ui.mode.saver.PreferenceStore;
import app.batterysaver.ui.BatterySaverEditFragment;
import app.batterysaver.ui.HomeFragment;
import app.batterysaver.ui.MemoryFragment;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    @Before
    public void setUp() {
        // Level 57 on scale 60 is 5700 / 60 = 95 percent in integer arithmetic, the value the
        // level text must show.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 60));
    }

    /**
     * Goes from the home screen to the saver list and waits until every row is bound.
     */
    static MemoryFragment openSavers(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.memory).performClick();
        return shownSavers(activity);
    }

    static MemoryFragment shownSavers(MainActivity activity) {
        MemoryFragment fragment = waitForScreen(activity, MemoryFragment.class);
        // The rows are bound after layout, so getChildAt would miss rows until the count matches
        // the items.
        waitUntil(() -> fragment.recycler.getChildCount() == fragment.items.size());
        return fragment;
    }

    /**
     * Each name gets a star if that saver is enabled, so one list check covers names, order and
     * the enabled flag.
     */
    static List<String> stored() {
        List<String> savers = new ArrayList<>();
        for (BatterySaver saver : new PreferenceStore().loadBatterySavers(context())) {
            savers.add(saver.name + (saver.enabled ? "*" : ""));
        }
        return savers;
    }

    @Test
    public void choosingThePowerSaverAppliesItAndStoresItAsTheOnlyEnabledOne() throws Exception {
        // Each setting starts opposite to what Power saver sets, so every change it makes is
        // visible; brightness 200 shows what it leaves alone.
        ContentResolver resolver = context().getContentResolver();
        ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);

        MainActivity activity = AppDriver.launch();
        MemoryFragment fragment = openSavers(activity);
        assertEquals("95", fragment.levelText.getText().toString());
        assertEquals(List.of("Extreme saver*", "Power saver", "Custom saver"), stored());

        // Row 1 is Power saver in the default order.
        fragment.recycler.getChildAt(1).findViewById(R.id.profile_selector).performClick();

        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        // Power saver changes the timeout but not the brightness.
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // Choosing a saver moves the star: only the chosen one stays enabled.
        assertEquals(List.of("Extreme saver", "Power saver*", "Custom saver"), stored());
    }

    @Test
    public void aNewSaverNeedsAName() {
        MainActivity activity = AppDriver.launch();
        MemoryFragment list = openSavers(activity);
        list.getView().findViewById(R.id.add_button).performClick();
        BatterySaverEditFragment editor = waitForScreen(activity, BatterySaverEditFragment.class);
        assertEquals("New battery saver", activity.getTitle().toString());

        // Saving with no name shows the error and stores nothing, so there are still only the
        // three defaults.
        editor.getView().findViewById(R.id.btn_save).performClick();
        assertEquals(View.VISIBLE, editor.errorTextView.getVisibility());
        assertEquals(3, stored().size());

        editor.nameEditText.setText("Night");
        editor.getView().findViewById(R.id.btn_save).performClick();
        // A new saver goes to the end and is not enabled.
        assertEquals(List.of("Extreme saver*", "Power saver", "Custom saver", "Night"), stored());
        MemoryFragment shown = shownSavers(activity);
        TextView label = shown.recycler.getChildAt(3).findViewById(R.id.profile_label);
        assertEquals("Night", label.getText().toString());
    }

    @Test
    public void theCustomSaverIsEditedInPlaceAndThePresetsAreLocked() {
        MainActivity activity = AppDriver.launch();
        MemoryFragment list = openSavers(activity);

        // A row tap opens it and closes the others.
        list.recycler.getChildAt(0).findViewById(R.id.background_container).performClick();
        // The tapped row's flag becomes false while the other rows' flags stay true.
        assertFalse(list.items.get(0).notifyEnabled);
        assertTrue(list.items.get(1).notifyEnabled && list.items.get(2).notifyEnabled);

        // Opening a preset shows the editor with its second section hidden and the end time row
        // not clickable.
        list.recycler.getChildAt(1).findViewById(R.id.options_container).performClick();
        BatterySaverEditFragment preset = waitForScreen(activity, BatterySaverEditFragment.class);
        assertEquals(View.GONE, preset.secondEditableLayout.getVisibility());
        assertFalse(preset.endTimeRow.isClickable());
        preset.getView().findViewById(R.id.btn_cancel).performClick();

        list = shownSavers(activity);
        list.recycler.getChildAt(2).findViewById(R.id.options_container).performClick();
        BatterySaverEditFragment custom = waitForScreen(activity, BatterySaverEditFragment.class);
        custom.endTimeRow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 4 gives 5 minutes, stored as 300000 ms.
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals("5 minutes", ((TextView) custom.getView().findViewById(R.id.tv_end_time)).getText().toString());
        custom.nameEditText.setText("Reading");
        custom.getView().findViewById(R.id.btn_save).performClick();

        List<BatterySaver> savers = new PreferenceStore().loadBatterySavers(context());
        // Still three savers: the custom one is renamed and changed in place, not added.
        assertEquals(3, savers.size());
        assertEquals("Reading", savers.get(2).name);
        assertEquals(300000, savers.get(2).endTime);
    }
}
