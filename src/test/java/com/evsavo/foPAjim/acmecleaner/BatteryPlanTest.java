package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.idle;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;
import com.evsavo.foPAjim.acmecleaner.receiver.BatteryPlanStartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.battery.ui.mode.saver.PreferenceStore;
import app.batterysaver.ui.BatteryPlanFragment;
import app.batterysaver.ui.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class BatteryPlanTest {

    @Test
    public void theStartAlarmAppliesTheChosenSaverWhileThePlanIsOn() throws Exception {
        new PreferenceStore().saveBatterySavers(context(), List.of(
                new BatterySaver(true, "Extreme saver", true, false, 0, 15000, false, false, false, false, false, 0),
                new BatterySaver(false, "Power saver", true, true, 30, 60000, true, false, true, false, false, 1)));
        MainActivity activity = AppDriver.launch();
        waitForScreen(activity, HomeFragment.class);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_BATTERY_PLAN);
        BatteryPlanFragment plan = waitForScreen(activity, BatteryPlanFragment.class);
        assertEquals("Battery plan", activity.getTitle().toString());
        assertFalse(plan.startTimeRow.isEnabled());

        plan.getView().findViewById(R.id.btn_battery_plan).performClick();
        assertTrue(PreferenceStore.getBoolPref(context(), "battery_plan", false));
        assertTrue(plan.startTimeRow.isEnabled());

        plan.startTimeRow.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setCurrentHour(22);
        time.setCurrentMinute(5);
        picker.findViewById(R.id.okActionBtn).performClick();
        assertEquals("22:05", plan.startTimeRow.getText().toString());
        assertEquals(22, PreferenceStore.getIntPref(context(), "time_start_hour"));
        assertEquals(5, PreferenceStore.getIntPref(context(), "time_start_minute"));

        plan.getView().findViewById(R.id.btn_insideperiod).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Power saver", plan.periodView.getText().toString());
        assertEquals(1, PreferenceStore.getIntPref(context(), "pediod_index"));

        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        PendingIntent operation = alarm.operation;
        assertEquals(BatteryPlanStartReceiver.class.getName(),
                shadowOf(operation).getSavedIntent().getComponent().getClassName());

        ContentResolver resolver = context().getContentResolver();
        operation.send();
        idle();
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

        // With the plan off the alarm changes nothing.
        plan.planSwitch.performClick();
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        operation.send();
        idle();
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
