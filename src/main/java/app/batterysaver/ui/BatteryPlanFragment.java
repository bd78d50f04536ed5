/*
 * Shows and edits a daily battery plan: an on/off switch, a start and a stop time, and two period
 * choices labelled inside and outside. onCreate loads the stored values into fields before any
 * view exists. onCreateView binds the views and wires the listeners, and onActivityCreated then
 * copies the loaded values into the text views, so it needs the views from onCreateView. Each edit
 * is written to preferences at once. A time pick also schedules a daily repeating alarm to a start
 * or stop receiver, and the switch state enables or greys out the period and time rows.
 */
package app.batterysaver.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.battery.ui.mode.saver.PreferenceStore;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.receiver.BatteryPlanStartReceiver;
import com.evsavo.foPAjim.acmecleaner.receiver.BatteryPlanStopReceiver;

import java.util.Calendar;

/**
 * Serves as the click listener for the switch row, both period rows and both time rows,
 * dispatching on view id in onClick.
 */
public class BatteryPlanFragment extends BaseFragment implements View.OnClickListener {
    public SwitchCompat planSwitch;
    public LinearLayout insidePeriodRow;
    public LinearLayout outsidePeriodRow;
    public TextView startTimeRow;
    public TextView stopTimeRow;
    public TextView startTimeView;
    public TextView stopTimeView;
    public TextView periodView;
    public TextView outsidePeriodView;
    /**
     * Read once in onCreate from the battery_plan preference and used to set the switch's first
     * state; the switch listener writes the preference but does not assign this field.
     */
    public boolean batteryPlanEnabled;
    /**
     * Start and stop hour and minute: hours run 0 to 23 and minutes 0 to 59 once a pick is made,
     * and each pick updates the field before the alarm is computed from it.
     */
    public int startHour;
    public int stopHour;
    public int startMinute;
    public int stopMinute;
    /**
     * Period labels hold the displayed text itself, which is also the value stored under pediod
     * and pediod_outside.
     */
    public String period;
    public String outsidePeriod;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_battery_plan, container, false);
        // The row around the switch; a click on it is forwarded to the switch in onClick.
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.btn_battery_plan);
        insidePeriodRow = (LinearLayout) inflate.findViewById(R.id.btn_insideperiod);
        outsidePeriodRow = (LinearLayout) inflate.findViewById(R.id.btn_outsideperiod);
        startTimeRow = (TextView) inflate.findViewById(R.id.btn_start_time);
        stopTimeRow = (TextView) inflate.findViewById(R.id.btn_stop_time);
        startTimeView = (TextView) inflate.findViewById(R.id.start_time);
        stopTimeView = (TextView) inflate.findViewById(R.id.stop_time);
        periodView = (TextView) inflate.findViewById(R.id.period);
        outsidePeriodView = (TextView) inflate.findViewById(R.id.outside_period);
        this.planSwitch = (SwitchCompat) inflate.findViewById(R.id.battery_plan_switch);
        // The checked state is set before the listener is attached, so this initial setChecked
        // does not fire onCheckedChanged and rewrite the battery_plan preference.
        this.planSwitch.setChecked(this.batteryPlanEnabled);
        setControlsEnabled(this.batteryPlanEnabled);
        this.planSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // Persists the new state at once and updates the rows' enabled state and colours,
                // so every toggle, by tap or by performClick, takes this one path.
                PreferenceStore.putBoolPref(BatteryPlanFragment.this.getActivity(), "battery_plan", z);
                BatteryPlanFragment.this.setControlsEnabled(z);
            }
        });
        this.startTimeRow.setOnClickListener(this);
        this.stopTimeRow.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        this.insidePeriodRow.setOnClickListener(this);
        this.outsidePeriodRow.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Fields were loaded in onCreate; for example, hour 7 and minute 5 show as 07:05.
        setStartTimeText(this.startHour, this.startMinute);
        setStopTimeText(this.stopHour, this.stopMinute);
        this.periodView.setText(this.period);
        this.outsidePeriodView.setText(this.outsidePeriod);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_battery_plan:
                // performClick toggles the switch, which fires its change listener, so the row
                // behaves exactly like a tap on the switch.
                this.planSwitch.performClick();
                return;
            case R.id.btn_insideperiod:
                // 0 selects the inside period and 1 the outside period, matching the branch in the
                // dialog's click handler.
                showPeriodDialog(0);
                return;
            case R.id.btn_outsideperiod:
                showPeriodDialog(1);
                return;
            case R.id.btn_start_time:
                // The picker opens at the current start time; the 1 and 0 codes for start and stop
                // are the reverse of the period codes above.
                showTimePicker(1, this.startHour, this.startMinute);
                return;
            case R.id.btn_stop_time:
                showTimePicker(0, this.stopHour, this.stopMinute);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These key names must match the writes in showTimePicker exactly, including
        // time_start_minute against time_stop_minutes, or a pick would not reload on the next
        // onCreate.
        this.batteryPlanEnabled = PreferenceStore.getBoolPref(getActivity(), "battery_plan", false);
        this.startHour = PreferenceStore.getIntPref(getActivity(), "time_start_hour");
        this.startMinute = PreferenceStore.getIntPref(getActivity(), "time_start_minute");
        this.stopHour = PreferenceStore.getIntPref(getActivity(), "time_stop_hour");
        this.stopMinute = PreferenceStore.getIntPref(getActivity(), "time_stop_minutes");
        // When nothing is stored, the scan_duration_2 label is shown; the stored text is displayed
        // as is, without checking it against the dialog's three labels.
        this.period = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("pediod", getString(R.string.scan_duration_2));
        // Index 0 is the position of scan_duration_2, the default above. It is written only while
        // no index is stored, so a choice from the dialog stays.
        if (!getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).contains("pediod_index")) {
            PreferenceStore.putIntPref(getActivity(), "pediod_index", 0);
        }
        // When nothing is stored, the outside period falls back to the scan_duration_0 label.
        this.outsidePeriod = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("pediod_outside", getString(R.string.scan_duration_0));
        // Index 1 is the position of scan_duration_0, the default outside period, likewise.
        if (!getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).contains("pediod_outside_index")) {
            PreferenceStore.putIntPref(getActivity(), "pediod_outside_index", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, passing the dev_tuner_mode_7 string and TYPE_CLEAN to showPlan.
        showPlan(getString(R.string.dev_tuner_mode_7), MainActivity.CleanType.TYPE_CLEAN);
    }

    /**
     * Enables or disables both period rows and both time rows and colours the time texts white or
     * gray. startTimeView and stopTimeView are only recoloured, never disabled. A disabled row
     * gets no clicks, so no dialog can open while the plan is off. Both branches touch the same
     * eight views; keep them matched when adding a row.
     */
    public final void setControlsEnabled(boolean z) {
        if (z) {
            this.insidePeriodRow.setEnabled(true);
            this.outsidePeriodRow.setEnabled(true);
            this.startTimeRow.setEnabled(true);
            this.stopTimeRow.setEnabled(true);
            this.startTimeRow.setTextColor(ContextCompat.getColor(getActivity(), R.color.surfaceWhite));
            this.stopTimeRow.setTextColor(ContextCompat.getColor(getActivity(), R.color.surfaceWhite));
            this.startTimeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.surfaceWhite));
            this.stopTimeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.surfaceWhite));
            return;
        }
        this.insidePeriodRow.setEnabled(false);
        this.outsidePeriodRow.setEnabled(false);
        this.startTimeRow.setEnabled(false);
        this.stopTimeRow.setEnabled(false);
        this.startTimeRow.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray));
        this.stopTimeRow.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray));
        this.startTimeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray));
        this.stopTimeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.textGray));
    }

    /**
     * Zero-pads hour and minute to two digits each, e.g. (9, 5) gives 09:05 and (14, 30) gives
     * 14:30; picker values never exceed two digits.
     */
    public final void setStartTimeText(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        if (i < 10) {
            sb.append("0");
            sb.append(i);
        } else {
            sb.append(i);
        }
        if (i2 < 10) {
            sb.append(":0");
            sb.append(i2);
        } else {
            sb.append(":");
            sb.append(i2);
        }
        // The text goes into the clickable start row, not into startTimeView.
        this.startTimeRow.setText(sb.toString());
    }

    /**
     * Same formatting as setStartTimeText, written into the stop row, e.g. (0, 0) gives 00:00.
     */
    public final void setStopTimeText(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        if (i < 10) {
            sb.append("0");
            sb.append(i);
        } else {
            sb.append(i);
        }
        if (i2 < 10) {
            sb.append(":0");
            sb.append(i2);
        } else {
            sb.append(":");
            sb.append(i2);
        }
        this.stopTimeRow.setText(sb.toString());
    }

    /** periodType 0 edits the inside period, any other value the outside period. */
    public final void showPeriodDialog(final int periodType) {
        // The order of this array fixes the stored indices: scan_duration_2 is 0, scan_duration_0
        // is 1 and scan_duration_1 is 2, matching the defaults written in onCreate.
        final String[] strArr = {getString(R.string.scan_duration_2), getString(R.string.scan_duration_0), getString(R.string.scan_duration_1)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.alarm_phone_call));
        builder.setItems(strArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (periodType == 0) {
                    BatteryPlanFragment.this.periodView.setText(strArr[i]);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background; the index goes through PreferenceStore separately.
                    SharedPreferences.Editor edit = BatteryPlanFragment.this.getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
                    edit.putString("pediod", strArr[i]);
                    edit.apply();
                    // The index is found by comparing the chosen text rather than using i; because
                    // the array order matches, the result equals i. For example, tapping the
                    // second item gives i = 1, the scan_duration_0 text, and stores 1.
                    if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_2))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_index", 0);
                    } else if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_0))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_index", 1);
                    } else if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_1))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_index", 2);
                    }
                } else {
                    // Same steps as the inside branch, but for the outside label and the
                    // pediod_outside keys.
                    BatteryPlanFragment.this.outsidePeriodView.setText(strArr[i]);
                    SharedPreferences.Editor edit = BatteryPlanFragment.this.getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
                    edit.putString("pediod_outside", strArr[i]);
                    edit.apply();
                    if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_2))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_outside_index", 0);
                    } else if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_0))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_outside_index", 1);
                    } else if (strArr[i].equals(BatteryPlanFragment.this.getString(R.string.scan_duration_1))) {
                        PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "pediod_outside_index", 2);
                    }
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog create = builder.create();
        create.show();
        // Set after show(), once the dialog's window exists, to stretch the list dialog to full
        // width with height wrapping its content.
        create.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** timeType is 1 for the start time and 0 for the stop time. */
    public final void showTimePicker(final int timeType, int hour, int minute) {
        final Dialog dialog = new Dialog(getActivity());
        // The platform requires window features to be requested before setContentView, or the call
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepickerlayout);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // The picker starts at the time passed in, i.e. the current field values.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        dialog.findViewById(R.id.cancelActionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and leaves the fields, preferences and alarms as they
                // were.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.okActionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentHour returns 0 to 23 whether or not the picker shows a 12-hour clock.
                int currentHour = timePicker.getCurrentHour();
                int currentMinute = timePicker.getCurrentMinute();
                if (timeType == 1) {
                    // The fields are updated first because the calendar below reads them, not the
                    // locals.
                    BatteryPlanFragment.this.startHour = currentHour;
                    BatteryPlanFragment.this.startMinute = currentMinute;
                    BatteryPlanFragment.this.setStartTimeText(currentHour, currentMinute);
                    // Stored under the same keys that onCreate reads back.
                    PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "time_start_hour", currentHour);
                    PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "time_start_minute", currentMinute);
                    Context activity = BatteryPlanFragment.this.getActivity();
                    PendingIntent broadcast = PendingIntent.getBroadcast(activity, 0, new Intent(activity, BatteryPlanStartReceiver.class), 0);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    Calendar calendar = Calendar.getInstance();
                    // Only hour and minute are set below; seconds and milliseconds stay as now,
                    // e.g. at 10:15:42 a pick of 22:30 gives 22:30:42 today, and a pick of 09:00
                    // gives 09:00:42 tomorrow, as a time not later than now moves to the next day.
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, BatteryPlanFragment.this.startHour);
                    calendar.set(Calendar.MINUTE, BatteryPlanFragment.this.startMinute);
                    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    // RTC does not wake the device; the alarm repeats every day. The same receiver
                    // intent and request code 0 mean a new pick replaces the earlier start alarm.
                    alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
                } else {
                    // Mirrors the start branch with the stop fields, the stop keys and the stop
                    // receiver.
                    BatteryPlanFragment.this.stopHour = currentHour;
                    BatteryPlanFragment.this.stopMinute = currentMinute;
                    BatteryPlanFragment.this.setStopTimeText(currentHour, currentMinute);
                    PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "time_stop_hour", currentHour);
                    PreferenceStore.putIntPref(BatteryPlanFragment.this.getActivity(), "time_stop_minutes", currentMinute);
                    Context activity = BatteryPlanFragment.this.getActivity();
                    PendingIntent broadcast = PendingIntent.getBroadcast(activity, 0, new Intent(activity, BatteryPlanStopReceiver.class), 0);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, BatteryPlanFragment.this.stopHour);
                    calendar.set(Calendar.MINUTE, BatteryPlanFragment.this.stopMinute);
                    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    // As for the start alarm: a past time moves to the next day, the alarm repeats
                    // daily, and a new pick replaces the earlier stop alarm. Start and stop use
                    // different receiver classes, so neither replaces the other.
                    alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
                }
                // The dialog closes only after the labels, preferences and alarm are all updated.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
