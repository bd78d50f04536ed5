/*
 * Robolectric tests for the boost settings screen, opened through the activity's settings menu
 * item, and for the whitelist and panel screens reached from it. For each toggle row clicked, the
 * test checks the preference it stores, the service it starts, and that service's own work. The
 * whitelist test adds apps through the panel, then removes them row by row, checking the stored
 * list after each step.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.evsavo.foPAjim.acmecleaner.service.AutoBoostService;
import com.evsavo.foPAjim.acmecleaner.service.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.battery.ui.mode.saver.PreferenceStore;
import app.batterysaver.ui.BoostSettingsFragment;
import app.batterysaver.ui.HomeFragment;
import app.batterysaver.ui.PanelFragment;
import app.batterysaver.ui.WhitelistFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static BoostSettingsFragment openSettings(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        // clickMenuItem sends the item id through the activity's options-menu handling.
        shadowOf(activity).clickMenuItem(MainActivity.MENU_SETTINGS);
        return waitForScreen(activity, BoostSettingsFragment.class);
    }

    static WhitelistFragment openWhitelist(MainActivity activity) {
        openSettings(activity).getView().findViewById(R.id.row_whitelist).performClick();
        return waitForScreen(activity, WhitelistFragment.class);
    }

    @Test
    public void batteryPercentStartsTheServiceThatShowsTheLevel() {
        // Sticky, so the level is readable without a receiver registered first; level 60 of scale
        // 60 is 100 percent.
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 60));
        // Set before launch so the screen opens with the full-battery box checked.
        PreferenceStore.putBoolPref(context(), "fully_battery", true);
        MainActivity activity = AppDriver.launch();
        BoostSettingsFragment settings = openSettings(activity);
        assertTrue(settings.fullBatteryCheck.isChecked());
        Application app = (Application) context();
        // Cleared so the next started service is the one this click starts.
        shadowOf(app).clearStartedServices();

        settings.getView().findViewById(R.id.row_battery_percent).performClick();
        assertTrue(settings.batteryPercentCheck.isChecked());
        assertTrue(PreferenceStore.getBoolPref(context(), "battery_percent", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());

        // The service is built from the same intent the click sent.
        BatteryService service = Robolectric.buildService(BatteryService.class, started).create().get();
        Notification level = shadowOf(service).getLastForegroundNotification();
        // 60 / 60 gives 100 percent in the foreground notification's title.
        assertEquals("Battery 100%", shadowOf(level).getContentTitle().toString());
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The full-charge notice is a separate notification under its own id.
        assertEquals("Battery is fully charged", shadowOf(shadowOf(notifications)
                .getNotification(BatteryService.FULL_NOTIFICATION_ID)).getContentTitle().toString());

        // A second click unchecks the row and stops the service.
        settings.getView().findViewById(R.id.row_battery_percent).performClick();
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void autoBoostStartsTheServiceThatBoostsByItself() {
        AppDriver.installApp("com.example.game", false, 0);
        MainActivity activity = AppDriver.launch();
        BoostSettingsFragment settings = openSettings(activity);
        Application app = (Application) context();
        shadowOf(app).clearStartedServices();
        settings.getView().findViewById(R.id.row_auto_boost).performClick();
        assertTrue(PreferenceStore.getBoolPref(context(), "auto_boost", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoBoostService.class.getName(), started.getComponent().getClassName());

        // startCommand with flags 0 and start id 1; the kill is awaited because it comes after the
        // command.
        Robolectric.buildService(AutoBoostService.class, started).create().startCommand(0, 1);
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        waitUntil(() -> "com.example.game".equals(shadowOf(am).getBackgroundPackage()));
    }

    @Test
    public void appsAddedFromThePanelCanBeRemovedFromTheWhitelist() {
        AppDriver.installApp("com.example.game", false, 0);
        AppDriver.installApp("com.example.chat", false, 0);
        // Installed with the flag set to true, this app is not among the panel's items below.
        AppDriver.installApp("com.example.settings", true, 0);
        MainActivity activity = AppDriver.launch();
        WhitelistFragment whitelist = openWhitelist(activity);
        assertEquals(View.VISIBLE, whitelist.emptyView.getVisibility());
        assertEquals(View.GONE, whitelist.container.getVisibility());

        whitelist.getView().findViewById(R.id.add_button).performClick();
        PanelFragment panel = waitForScreen(activity, PanelFragment.class);
        // User apps only, this app among them.
        waitUntil(() -> panel.items.size() == 3 && panel.recyclerView.getChildCount() == 3);
        for (int i = 0; i < panel.items.size(); i++) {
            // Only com.example. packages are ticked, so this app stays off the whitelist.
            if (panel.items.get(i).packageName.startsWith("com.example.")) {
                panel.recyclerView.getChildAt(i).findViewById(R.id.cb_panel_app).performClick();
            }
        }
        panel.getView().findViewById(R.id.btn).performClick();
        waitForScreen(activity, HomeFragment.class);
        List<String> stored = new PreferenceStore().loadWhitelist(context());
        // Sorted so the check does not rely on the order loadWhitelist returns.
        stored.sort(null);
        assertEquals(List.of("com.example.chat", "com.example.game"), stored);

        // A whitelisted app that is gone is left out of the rows.
        stored.add("com.example.gone");
        // The gone app is saved straight to the store, bypassing the panel.
        new PreferenceStore().saveWhitelist(context(), stored);
        WhitelistFragment shown = openWhitelist(activity);
        // Two rows for three stored names: the gone app gets no row.
        waitUntil(() -> shown.recyclerView.getChildCount() == 2);
        // The app in row 1 is the one left after row 0 is removed.
        String kept = shown.items.get(1).packageName;
        shown.recyclerView.getChildAt(0).findViewById(R.id.app_path).performClick();
        // Removal keeps the rest in order, the gone app included.
        assertEquals(List.of(kept, "com.example.gone"), new PreferenceStore().loadWhitelist(context()));
        assertEquals(1, shown.items.size());
        waitUntil(() -> shown.recyclerView.getChildCount() == 1);

        shown.recyclerView.getChildAt(0).findViewById(R.id.app_path).performClick();
        assertEquals(List.of("com.example.gone"), new PreferenceStore().loadWhitelist(context()));
        // The empty view shows once no rows remain, even with the gone app still stored.
        assertEquals(View.VISIBLE, shown.emptyView.getVisibility());
        assertEquals(View.GONE, shown.container.getVisibility());
    }
}
