/*
 * Shows one battery saver from a list passed in the arguments, lets the user view or edit it, and
 * saves the whole list back through the presenter. newInstance packs the list, an index and a type
 * into the arguments. onCreate unpacks them and picks the saver at that index, onCreateView binds
 * the views and click handlers, and onActivityCreated fills the views from the saver and locks or
 * unlocks them by type. onClick toggles switches through their rows, opens the screen-timeout
 * picker, and on save either appends a new saver or replaces the one at the index, then returns to
 * MemoryFragment. The type, index, list, chosen end time and bound views are fields shared across
 * these callbacks, so the lifecycle order matters.
 */
package app.batterysaver.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.battery.ui.mode.saver.DeviceUtils;
import common.util.DisplayUtils;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.util.ArrayList;

public class BatterySaverEditFragment extends BaseFragment implements View.OnClickListener {
    public EditText nameEditText;
    public LinearLayout fourthSwitchRow;
    public LinearLayout thirdSwitchRow;
    public SwitchCompat thirdSwitch;
    /**
     * Selects the mode: 0 and 1 lock every control, 3 starts a blank new saver, and 2 and 4
     * overwrite the saver at position on save. Any type other than 2 and 4 appends a new entry on
     * save.
     */
    public int saverType;
    /**
     * Set from the saver's endTime in onActivityCreated, and written as endTime by save.
     * BatterySaverDialogListener receives this fragment when the timeout picker opens.
     */
    public int selectedEndTime;
    /**
     * The labels that setLabelColor recolors together. Filled in onCreateView, so it is null until
     * the view exists.
     */
    public TextView[] labelViews;
    public LinearLayout firstEditableLayout;
    public LinearLayout fifthSwitchRow;
    public TextView errorTextView;
    public LinearLayout firstSwitchRow;
    public SwitchCompat fifthSwitch;
    public TextView endTimeTextView;
    public TextView brightnessTextView;
    public CheckBox autoBrightnessCheckBox;
    public SeekBar brightnessSeekBar;
    public LinearLayout secondSwitchRow;
    /**
     * The element of batterySavers at position, held by reference, so the in-place save changes
     * the list's own object. It stays null when no list argument was given.
     */
    public BatterySaver batterySaver;
    public LinearLayout secondEditableLayout;
    public LinearLayout expandableLayout;
    public SwitchCompat fourthSwitch;
    /**
     * Index into batterySavers. onCreate calls list.get(position), so it must lie within the
     * list's range or that call throws.
     */
    public int position;
    public SwitchCompat secondSwitch;
    public SwitchCompat firstSwitch;
    public LinearLayout endTimeRow;
    /**
     * Replaced in onCreate by the argument list, which is null if that key was missing from the
     * bundle.
     */
    public ArrayList<BatterySaver> batterySavers = new ArrayList<>();

    /**
     * Packs the keys that onCreate reads back: id is stored as the position and status as the
     * type. For example, newInstance(2, 3, list) opens a blank new-saver page whose switches and
     * brightness still start from the saver at index 2.
     */
    public static BatterySaverEditFragment newInstance(int id, int status, ArrayList<BatterySaver> arrayList) {
        BatterySaverEditFragment batterySaverEditFragment = new BatterySaverEditFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("battery_saver", arrayList);
        arguments.putInt("position", id);
        arguments.putInt("type_battery_saver", status);
        batterySaverEditFragment.setArguments(arguments);
        return batterySaverEditFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // With no saver, every view keeps its layout default and neither listener below is
        // registered.
        BatterySaver saver = batterySaver;
        if (saver == null) {
            return;
        }
        selectedEndTime = saver.endTime;
        int type = saverType;
        firstSwitch.setChecked(saver.wifiEnabled);
        secondSwitch.setChecked(batterySaver.bluetoothEnabled);
        thirdSwitch.setChecked(batterySaver.brightnessEnabled);
        fourthSwitch.setChecked(batterySaver.dataEnabled);
        fifthSwitch.setChecked(batterySaver.autoEnabled);
        // Types 0 and 1 are fixed presets and cannot be edited
        if (type != 0 && type != 1) {
            firstSwitchRow.setClickable(true);
            secondSwitchRow.setClickable(true);
            thirdSwitchRow.setClickable(true);
            fourthSwitchRow.setClickable(true);
            fifthSwitchRow.setClickable(true);
            brightnessSeekBar.setEnabled(true);
            autoBrightnessCheckBox.setClickable(true);
        } else {
            // setOnClickListener in onCreateView already made these rows clickable, so this later
            // setClickable(false) is what blocks taps on presets. Running it before onCreateView
            // would let the listener registration undo it.
            firstSwitchRow.setClickable(false);
            secondSwitchRow.setClickable(false);
            thirdSwitchRow.setClickable(false);
            fourthSwitchRow.setClickable(false);
            fifthSwitchRow.setClickable(false);
            brightnessSeekBar.setEnabled(false);
            autoBrightnessCheckBox.setClickable(false);
        }
        // Only types other than 0 and 1 show the editable sections, the active label color, the
        // end-time picker and the keyboard. The two preset branches below are identical.
        int currentType = saverType;
        if (currentType != 0) {
            if (currentType != 1) {
                InputMethodManager systemService = (InputMethodManager) DeviceUtils.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested only if the name field actually took focus, and
                // SHOW_IMPLICIT lets the system decline it.
                if (nameEditText.requestFocus()) {
                    systemService.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
                }
                firstEditableLayout.setVisibility(View.VISIBLE);
                secondEditableLayout.setVisibility(View.VISIBLE);
                setLabelColor(ContextCompat.getColor(getActivity(), R.color.textActive));
                endTimeRow.setClickable(true);
            } else {
                firstEditableLayout.setVisibility(View.GONE);
                secondEditableLayout.setVisibility(View.GONE);
                setLabelColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
                endTimeRow.setClickable(false);
            }
        } else {
            firstEditableLayout.setVisibility(View.GONE);
            secondEditableLayout.setVisibility(View.GONE);
            setLabelColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
            endTimeRow.setClickable(false);
        }
        // A new saver (type 3) starts with an empty name and a hint. Every other type shows the
        // stored name.
        if (saverType == 3) {
            nameEditText.setHint(getString(R.string.saver_name_hint));
            nameEditText.setText("");
        } else {
            nameEditText.setText(batterySaver.name);
        }
        // Auto brightness disables the seek bar and replaces the percentage label. Otherwise the
        // label shows the stored brightness, and the seek bar stays locked for presets 0 and 1.
        if (batterySaver.soundEnabled) {
            brightnessTextView.setText(getString(R.string.brightness_auto));
            brightnessSeekBar.setEnabled(false);
        } else {
            brightnessSeekBar.setEnabled(type != 0 && type != 1);
            brightnessTextView.setText(String.format(getString(R.string.brightness_format),
                    Integer.valueOf(batterySaver.startTime)));
        }
        DeviceUtils.setDurationText(getActivity(), endTimeTextView, batterySaver.endTime);
        // The seek bar and checkbox get their values before their listeners are attached below.
        // Neither callback fires for the initial state, so the label keeps the text set above.
        brightnessSeekBar.setProgress(batterySaver.startTime);
        autoBrightnessCheckBox.setChecked(batterySaver.soundEnabled);
        // Unchecking re-enables the bar and shows its current progress. For example, a bar left at
        // 40 shows the brightness format filled with 40.
        autoBrightnessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    BatterySaverEditFragment.this.brightnessSeekBar.setEnabled(false);
                    BatterySaverEditFragment fragment = BatterySaverEditFragment.this;
                    fragment.brightnessTextView.setText(fragment.getString(R.string.brightness_auto));
                } else {
                    BatterySaverEditFragment.this.brightnessSeekBar.setEnabled(true);
                    BatterySaverEditFragment fragment = BatterySaverEditFragment.this;
                    fragment.brightnessTextView.setText(String.format(fragment.getString(R.string.brightness_format),
                            Integer.valueOf(BatterySaverEditFragment.this.brightnessSeekBar.getProgress())));
                }
            }
        });
        // Keeps the label in step with every progress change, whether it comes from the user or
        // from code.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                BatterySaverEditFragment fragment = BatterySaverEditFragment.this;
                fragment.brightnessTextView.setText(String.format(fragment.getString(R.string.brightness_format),
                        Integer.valueOf(progress)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in onCreateView, and the view id picks the
        // case.
        switch (view.getId()) {
            case R.id.btn_cancel:
                closePage();
                break;
            case R.id.btn_save:
                {
                    // An empty name shows the error text and returns, leaving the list unsaved and
                    // the page open. A name of only spaces passes this check.
                    if (nameEditText.getText().toString().equals("")) {
                        errorTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    int type = saverType;
                    // Types 2 and 4 edit the saver in place, all others add a new one
                    if (type != 2 && type != 4) {
                        // The new entry copies every control's state, with id 4 and edited set to
                        // true. Appending it makes a list of 3 savers 4 long, with the new entry
                        // at index 3.
                        BatterySaver saver = new BatterySaver();
                        saver.endTime = selectedEndTime;
                        saver.startTime = brightnessSeekBar.getProgress();
                        saver.soundEnabled = autoBrightnessCheckBox.isChecked();
                        saver.edited = true;
                        saver.name = nameEditText.getText().toString();
                        saver.wifiEnabled = firstSwitch.isChecked();
                        saver.bluetoothEnabled = secondSwitch.isChecked();
                        saver.brightnessEnabled = thirdSwitch.isChecked();
                        saver.dataEnabled = fourthSwitch.isChecked();
                        saver.autoEnabled = fifthSwitch.isChecked();
                        saver.id = 4;
                        batterySavers.add(saver);
                    } else {
                        presenter.clearBatterySaver(getActivity());
                        BatterySaver saver = batterySaver;
                        saver.endTime = selectedEndTime;
                        saver.startTime = brightnessSeekBar.getProgress();
                        batterySaver.soundEnabled = autoBrightnessCheckBox.isChecked();
                        BatterySaver edited = batterySaver;
                        edited.edited = true;
                        edited.name = nameEditText.getText().toString();
                        batterySaver.wifiEnabled = firstSwitch.isChecked();
                        batterySaver.bluetoothEnabled = secondSwitch.isChecked();
                        batterySaver.brightnessEnabled = thirdSwitch.isChecked();
                        batterySaver.dataEnabled = fourthSwitch.isChecked();
                        batterySaver.autoEnabled = fifthSwitch.isChecked();
                        // batterySaver is the same object already stored at position, so removing
                        // and re-adding it at that index keeps both order and size. With 5 savers
                        // and position 2, the list stays 5 long and the edited saver stays at
                        // index 2.
                        batterySavers.remove(position);
                        batterySavers.add(position, batterySaver);
                    }
                    // Both branches persist the whole list, not only the changed saver, before the
                    // page closes.
                    presenter.saveBatterySavers(getActivity(), batterySavers);
                    closePage();
                    break;
                }
            case R.id.row_sync:
                {
                    // Each row forwards its click to a switch through performClick, so tapping
                    // anywhere on the row toggles that switch. The pairs follow the ids: sync to
                    // fourthSwitch, bluetooth to secondSwitch, mobile data to thirdSwitch, vibrate
                    // to fifthSwitch, wifi to firstSwitch.
                    fourthSwitch.performClick();
                    break;
                }
            case R.id.row_bluetooth:
                {
                    secondSwitch.performClick();
                    break;
                }
            case R.id.row_mobile_data:
                {
                    thirdSwitch.performClick();
                    break;
                }
            case R.id.row_expand:
                // Clicking the row bound as `expandRow` in onCreateView shows or hides the
                // expandable section.
                if (expandableLayout.getVisibility() == View.VISIBLE) {
                    expandableLayout.setVisibility(View.GONE);
                    break;
                }
                expandableLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.row_end_time:
                {
                    // The six choices run 15 s, 30 s, 1 min, 2 min, 5 min and 10 min in that
                    // order, and the listener receives the index of the tapped item.
                    CharSequence[] sequences = {getString(R.string.second_15), getString(R.string.second_30), getString(R.string.minute_1),
                            getString(R.string.minute_2), getString(R.string.minute_5), getString(R.string.minute_10)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    String title = getString(R.string.screen_timeout);
                    builder.setTitle(title);
                    BatterySaverDialogListener listener = new BatterySaverDialogListener(this);
                    builder.setItems(sequences, listener);
                    Dialog dialog = builder.create();
                    dialog.show();
                    // The size is applied after show(), once the dialog window is showing, and it
                    // stretches the dialog to full width.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                }
            case R.id.row_vibrate:
                {
                    fifthSwitch.performClick();
                    break;
                }
            case R.id.row_wifi:
                {
                    firstSwitch.performClick();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Missing int keys read as 0, which means the first index and a locked preset type.
            position = getArguments().getInt("position");
            saverType = getArguments().getInt("type_battery_saver");
            ArrayList<BatterySaver> list = getArguments().getParcelableArrayList("battery_saver");
            batterySavers = list;
            if (list != null) {
                batterySaver = list.get(position);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_battery_saver_edit, group, false);
        DisplayUtils.adjustLayout(view, getActivity());
        firstEditableLayout = view.findViewById(R.id.layout_first_editable);
        secondEditableLayout = view.findViewById(R.id.layout_second_editable);
        LinearLayout expandRow = view.findViewById(R.id.row_expand);
        endTimeRow = view.findViewById(R.id.row_end_time);
        expandableLayout = view.findViewById(R.id.layout_expandable);
        firstSwitchRow = view.findViewById(R.id.row_wifi);
        secondSwitchRow = view.findViewById(R.id.row_bluetooth);
        thirdSwitchRow = view.findViewById(R.id.row_mobile_data);
        fourthSwitchRow = view.findViewById(R.id.row_sync);
        fifthSwitchRow = view.findViewById(R.id.row_vibrate);
        nameEditText = view.findViewById(R.id.et_saver_name);
        TextView brightnessLabel = view.findViewById(R.id.tv_label_brightness);
        brightnessTextView = view.findViewById(R.id.tv_brightness);
        TextView endTimeLabel = view.findViewById(R.id.tv_label_end_time);
        endTimeTextView = view.findViewById(R.id.tv_end_time);
        TextView wifiLabel = view.findViewById(R.id.tv_label_wifi);
        TextView bluetoothLabel = view.findViewById(R.id.tv_label_bluetooth);
        TextView mobileDataLabel = view.findViewById(R.id.tv_label_mobile_data);
        TextView syncLabel = view.findViewById(R.id.tv_label_sync);
        TextView vibrateLabel = view.findViewById(R.id.tv_label_vibrate);
        errorTextView = view.findViewById(R.id.tv_name_error);
        // The two value texts sit in the array beside the labels, so they change color along with
        // them in setLabelColor.
        labelViews = new TextView[]{brightnessLabel, brightnessTextView, endTimeLabel,
                endTimeTextView, wifiLabel, bluetoothLabel, mobileDataLabel, syncLabel, vibrateLabel};
        firstSwitch = view.findViewById(R.id.sw_wifi);
        secondSwitch = view.findViewById(R.id.sw_bluetooth);
        thirdSwitch = view.findViewById(R.id.sw_mobile_data);
        fourthSwitch = view.findViewById(R.id.sw_sync);
        fifthSwitch = view.findViewById(R.id.sw_vibrate);
        brightnessSeekBar = view.findViewById(R.id.sb_brightness);
        autoBrightnessCheckBox = view.findViewById(R.id.cb_auto_brightness);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        Button saveButton = view.findViewById(R.id.btn_save);
        // Registering this fragment as click listener also makes each view clickable, and
        // onActivityCreated later narrows that by type.
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        expandRow.setOnClickListener(this);
        endTimeRow.setOnClickListener(this);
        firstSwitchRow.setOnClickListener(this);
        secondSwitchRow.setOnClickListener(this);
        thirdSwitchRow.setOnClickListener(this);
        fourthSwitchRow.setOnClickListener(this);
        fifthSwitchRow.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Type 3 shows the new-saver title and every other type shows the stored name. TYPE_CLEAN
        // is passed in both cases.
        MainActivity.CleanType screenType = MainActivity.CleanType.TYPE_CLEAN;
        super.onResume();
        if (saverType == 3) {
            showPlan(getString(R.string.new_saver_title), screenType);
        } else {
            showPlan(batterySaver.name, screenType);
        }
    }

    /**
     * Goes back to the battery saver list, which reads the stored savers again.
     */
    public void closePage() {
        ((MainActivity) getActivity()).replaceFragment(new MemoryFragment(), false);
    }

    /**
     * Walks labelViews, so it works only after onCreateView has filled that array.
     * onActivityCreated calls it with either the active or the inactive color.
     */
    public final void setLabelColor(int color) {
        TextView[] views = labelViews;
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }
}
