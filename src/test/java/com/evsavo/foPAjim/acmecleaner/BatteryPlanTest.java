/*
 * Opens the battery plan from the menu, turns the plan on, sets a start time, picks savers for
 * inside and outside the period, and checks they are stored and shown again after reopening the
 * screen. It then fires the scheduled alarm's PendingIntent by hand: with the plan on it applies
 * the inside saver's screen timeout and stores the default savers; with the plan off it leaves the
 * timeout alone.
 */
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

import com.evsavo.foPAjim.acmecleaner.receiver.BatteryPlanStartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.battery.ui.mode.saver.PreferenceStore;
import app.batterysaver.ui.BatteryPlanFragment;
import app.batterysaver.ui.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class BatteryPlanTest {

    @Test
    public void theStartAlarmAppliesTheChosenSaverWhileThePlanIsOn() throws Exception {
        MainActivity activity = AppDriver.launch();
        waitForScreen(activity, HomeFragment.class);
        BatteryPlanFragment plan = openPlan(activity);
        assertEquals("Battery plan", activity.getTitle().toString());
        // The start time row stays disabled until the plan switch is on.
        assertFalse(plan.startTimeRow.isEnabled());

        plan.getView().findViewById(R.id.btn_battery_plan).performClick();
        assertTrue(PreferenceStore.getBoolPref(context(), "battery_plan", false));
        assertTrue(plan.startTimeRow.isEnabled());

        // A start time not later than now, this minute, is set for tomorrow and repeats daily.
        long now = System.currentTimeMillis();
        Calendar past = Calendar.getInstance();
        past.setTimeInMillis(now);
        plan.startTimeRow.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.timePicker);
        // The picker is set to the current hour and minute; since seconds have passed within that
        // minute, the time is not later than now.
        time.setCurrentHour(past.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(past.get(Calendar.MINUTE));
        picker.findViewById(R.id.okActionBtn).performClick();
        assertEquals(past.get(Calendar.HOUR_OF_DAY), PreferenceStore.getIntPref(context(), "time_start_hour"));
        assertEquals(past.get(Calendar.MINUTE), PreferenceStore.getIntPref(context(), "time_start_minute"));
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The stored time is the start of this minute, so tomorrow's trigger lies within a minute
        // of now plus one day on either side.
        assertTrue(alarm.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY - 60000);
        assertTrue(alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY + 60000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Kept so the alarm can be fired later without waiting for its time.
        PendingIntent operation = alarm.operation;
        assertEquals(BatteryPlanStartReceiver.class.getName(),
                shadowOf(operation).getSavedIntent().getComponent().getClassName());

        // Power saver inside the period and Custom saver outside it stay when the screen reopens.
        plan.getView().findViewById(R.id.btn_insideperiod).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        plan.getView().findViewById(R.id.btn_outsideperiod).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        activity.onBackPressed();
        waitForScreen(activity, HomeFragment.class);
        plan = openPlan(activity);
        assertEquals("Power saver", plan.periodView.getText().toString());
        assertEquals("Custom saver", plan.outsidePeriodView.getText().toString());
        // The preference keys are spelled as the fragment stores them.
        assertEquals(1, PreferenceStore.getIntPref(context(), "pediod_index"));
        assertEquals(2, PreferenceStore.getIntPref(context(), "pediod_outside_index"));

        // No saver is stored yet: the alarm stores the defaults and applies the Power saver.
        ContentResolver resolver = context().getContentResolver();
        // send delivers the broadcast to the start receiver; idle lets the main looper run it.
        operation.send();
        idle();
        // A 60 second screen timeout is the Power saver's setting, the inside choice.
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        // Loading the savers finds the three defaults the receiver has just stored.
        assertEquals(3, new PreferenceStore().loadBatterySavers(context()).size());

        // With the plan off the alarm changes nothing.
        plan.planSwitch.performClick();
        // Set to a different value first, so any change by the receiver would show.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        operation.send();
        idle();
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    static BatteryPlanFragment openPlan(MainActivity activity) {
        shadowOf(activity).clickMenuItem(MainActivity.MENU_BATTERY_PLAN);
        return waitForScreen(activity, BatteryPlanFragment.class);
    }
}
