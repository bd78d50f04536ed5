package com.evsavo.foPAjim.acmecleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsavo.foPAjim.acmecleaner.CleanerApplication;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.util.List;

import app.battery.ui.mode.saver.DeviceUtils;
import app.battery.ui.mode.saver.PreferenceStore;

/**
 * Fired by the battery plan's start alarm: while the plan is on, applies the saver chosen for
 * inside the period. The stored index is the saver's position in the stored list.
 */
public class BatteryPlanStartReceiver extends BroadcastReceiver {

    public String periodIndexKey() {
        return "pediod_index";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferenceStore.getBoolPref(context, "battery_plan", false)) {
            return;
        }
        List<BatterySaver> savers = new PreferenceStore().loadBatterySavers(context);
        // No savers are stored until the battery saver screen has been opened once: then the
        // defaults that screen creates are stored here.
        if (savers == null) {
            savers = ((CleanerApplication) context.getApplicationContext()).defaultBatterySavers();
            new PreferenceStore().saveBatterySavers(context, savers);
        }
        DeviceUtils.applySaverSettings(context, savers.get(PreferenceStore.getIntPref(context, periodIndexKey())));
    }
}
