/*
 * Keeps the floating booster switch of a BoostSettingsFragment, the stored floating_booster flag
 * and ChatHeadService in step. Each change updates the host's label and saves the new state. It
 * then starts the service when the switch is on and stops it when off.
 */
package app.batterysaver.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;

import app.battery.ui.mode.saver.PreferenceStore;

public class FloatingBoosterToggle implements CompoundButton.OnCheckedChangeListener {
    public final BoostSettingsFragment host;

    public FloatingBoosterToggle(final BoostSettingsFragment h) {
        host = h;
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        host.updateFloatingLabel(isChecked);
        PreferenceStore.putBoolPref(host.getActivity(), "floating_booster", isChecked);

        if (isChecked) {
            host.getActivity().startService(new Intent(host.getActivity(), ChatHeadService.class));
        } else {
            host.getActivity().stopService(new Intent(host.getActivity(), ChatHeadService.class));
        }
    }
}
