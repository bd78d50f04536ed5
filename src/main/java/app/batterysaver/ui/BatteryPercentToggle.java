/*
 * Ties the battery percent switch of one BoostSettingsFragment to the stored setting and the
 * running BatteryService, using the host's activity on each change.
 */
package app.batterysaver.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evsavo.foPAjim.acmecleaner.service.BatteryService;

import app.battery.ui.mode.saver.PreferenceStore;

public class BatteryPercentToggle implements CompoundButton.OnCheckedChangeListener {
    public final BoostSettingsFragment host;

    public BatteryPercentToggle(final BoostSettingsFragment h) {
        host = h;
    }

    /**
     * Updates the battery percent label, stores "battery_percent", then starts or stops
     * BatteryService to match the switch.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        host.updateBatteryPercentLabel(isChecked);

        PreferenceStore.putBoolPref(host.getActivity(), "battery_percent", isChecked);

        if (isChecked) {
            // Both branches build their Intent from host.getActivity(), so the fragment has to be
            // attached when the switch changes.
            host.getActivity().startService(new Intent(host.getActivity(), BatteryService.class));
        } else {
            host.getActivity().stopService(new Intent(host.getActivity(), BatteryService.class));
        }
    }
}
