/*
 * Reacts to the auto-boost checkbox. It recolors the fragment's label, stores the new state under
 * the "auto_boost" preference key, and then starts or stops AutoBoostService to match. This keeps
 * the stored flag and the service request in step with the box.
 */
package app.batterysaver.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import app.battery.ui.mode.saver.PreferenceStore;

import com.evsavo.foPAjim.acmecleaner.service.AutoBoostService;

public class AutoBoostCheckListener
    implements CompoundButton.OnCheckedChangeListener
{

    public final BoostSettingsFragment fragment;

    public AutoBoostCheckListener(BoostSettingsFragment boostsettingsfragment)
    {
        fragment = boostsettingsfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        fragment.updateAutoBoostLabel(flag);
        PreferenceStore.putBoolPref(fragment.getActivity(), "auto_boost", flag);
        if (flag)
        {
            // Starting a service that is already running does not create a second instance; the
            // system delivers the new start intent to the running one.
            fragment.getActivity().startService(new Intent(fragment.getActivity(), AutoBoostService.class));
            return;
        } else
        {
            fragment.getActivity().stopService(new Intent(fragment.getActivity(), AutoBoostService.class));
            return;
        }
    }
}
