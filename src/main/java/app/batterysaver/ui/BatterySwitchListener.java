/*
 * Handles the full-battery switch: each check change refreshes the owning BoostSettingsFragment
 * label, then saves the new state as the boolean preference fully_battery through PreferenceStore.
 */
package app.batterysaver.ui;

import android.widget.CompoundButton;

import app.battery.ui.mode.saver.PreferenceStore;

public class BatterySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final BoostSettingsFragment owner;

    public BatterySwitchListener(BoostSettingsFragment boostSettings) {
        this.owner = boostSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.owner.updateFullBatteryLabel(z);
        PreferenceStore.putBoolPref(this.owner.getActivity(), "fully_battery", z);
    }
}
