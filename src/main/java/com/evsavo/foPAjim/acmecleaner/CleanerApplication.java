package com.evsavo.foPAjim.acmecleaner;

import android.app.Application;

import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import app.battery.ui.mode.saver.DeviceUtils;

/**
 * Gives DeviceUtils the application context before any screen, view or task reads it, and holds
 * the default battery savers that the saver screen and the battery plan store when none are.
 */
public class CleanerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtils.appContext = this;
        DeviceUtils.initPreferences();
        FirebaseApp.initializeApp(this);
    }

    /**
     * The default battery savers, in the order of the battery plan's period choices.
     */
    public List<BatterySaver> defaultBatterySavers() {
        List<BatterySaver> items = new ArrayList<>();
        // The last argument runs 0, 1, 2 in list order, and only the first plan gets true
        // as its first argument.
        items.add(new BatterySaver(
                true, getString(R.string.boost_memory_saver),
                true, false, 0, 15000,
                false, false, false,
                false, false, 0));

        items.add(new BatterySaver(
                false, getString(R.string.boost_power_saver),
                true, true, 30, 60000,
                true, false, true,
                false, false, 1));

        items.add(new BatterySaver(
                false, getString(R.string.senorsdk_activity_sensor_detail_location_title),
                true, false, 0, 15000,
                false, false, false,
                false, false, 2));
        return items;
    }
}
