/*
 * Builds the settings screen. onCreateView inflates the layout, looks up eight clickable rows plus
 * four checkboxes and their four labels, and makes this fragment the click handler of every row.
 * onActivityCreated reads four boolean preferences and sets each box and label color from them.
 * Only after that does it attach the change listeners, so restoring the saved state fires none of
 * them. A row tap forwards to its checkbox through performClick, opens the whitelist screen, shows
 * an about dialog, calls DeviceUtils.openAppStore or sends a share intent.
 */
package app.batterysaver.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.battery.ui.mode.saver.DeviceUtils;
import app.battery.ui.mode.saver.PreferenceStore;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;

public class BoostSettingsFragment
    extends BaseFragment
    implements View.OnClickListener
{

    /**
     * Each TextView label is paired with the checkbox of the same row, and its color shows that
     * box's state through the matching update method.
     */
    public TextView batteryPercentLabel;
    public CheckBox autoBoostCheck;
    public TextView autoBoostLabel;
    public CheckBox batteryPercentCheck;
    public TextView floatingLabel;
    public CheckBox floatingCheck;
    public TextView fullBatteryLabel;
    public CheckBox fullBatteryCheck;
    /**
     * Holds the elapsedRealtime value of the last accepted tap on the about row. The starting zero
     * lets the first tap through unless the device booted less than 1.5 s ago.
     */
    public long lastClickTime;

    public BoostSettingsFragment()
    {
        lastClickTime = 0L;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // A missing preference defaults to false, so on first use every box starts unchecked and
        // every label inactive.
        boolean flag = PreferenceStore.getBoolPref(getActivity(), "auto_boost", false);
        autoBoostCheck.setChecked(flag);
        updateAutoBoostLabel(flag);
        flag = PreferenceStore.getBoolPref(getActivity(), "floating_booster", false);
        floatingCheck.setChecked(flag);
        updateFloatingLabel(flag);
        flag = PreferenceStore.getBoolPref(getActivity(), "battery_percent", false);
        batteryPercentCheck.setChecked(flag);
        updateBatteryPercentLabel(flag);
        flag = PreferenceStore.getBoolPref(getActivity(), "fully_battery", false);
        fullBatteryCheck.setChecked(flag);
        updateFullBatteryLabel(flag);
        // Listeners are attached only after the setChecked calls above. If they were attached
        // earlier, restoring the auto-boost box would rewrite its preference and start or stop
        // AutoBoostService.
        autoBoostCheck.setOnCheckedChangeListener(new AutoBoostCheckListener(this));
        floatingCheck.setOnCheckedChangeListener(new FloatingBoosterToggle(this));
        batteryPercentCheck.setOnCheckedChangeListener(new BatteryPercentToggle(this));
        fullBatteryCheck.setOnCheckedChangeListener(new BatterySwitchListener(this));
    }

    @Override
    public void onClick(View view)
    {
        // Every row registered in onCreateView lands here and is dispatched by its view id; an id
        // not listed falls to default and does nothing.
        switch (view.getId())
        {
            default:
                return;

            case R.id.row_auto_boost: 
                // performClick toggles the box and so runs its change listener, the same path as
                // tapping the box itself.
                autoBoostCheck.performClick();
                return;

            case R.id.row_floating: 
                // The overlay permission check exists only from API 23; below that the box is
                // toggled directly.
                if (Build.VERSION.SDK_INT >= 23)
                {
                    // ask for the overlay permission before the floating booster can be enabled
                    if (!Settings.canDrawOverlays(getActivity()))
                    {
                        // The intent names this app's own package so system settings opens on its
                        // overlay entry. The box is left unchanged, so the user must tap the row
                        // again after granting.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse((new StringBuilder()).append("package:").append(getActivity().getPackageName()).toString()));
                        startActivity(intent);
                        return;
                    } else
                    {
                        floatingCheck.performClick();
                        return;
                    }
                } else
                {
                    floatingCheck.performClick();
                    return;
                }

            case R.id.row_battery_percent: 
                batteryPercentCheck.performClick();
                return;

            case R.id.row_full_battery: 
                fullBatteryCheck.performClick();
                return;

            case R.id.row_whitelist: 
                // The cast requires the host activity to be MainActivity; the false argument is
                // passed through to its replaceFragment.
                WhitelistFragment whitelistfragment = new WhitelistFragment();
                ((MainActivity)getActivity()).replaceFragment(whitelistfragment, false);
                return;

            case R.id.row_about: 
                // ignore taps repeated within 1.5 s
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500L)
                {
                    return;
                }
                // The time is recorded before the dialog is built, so a rapid second tap cannot
                // open a second dialog.
                lastClickTime = SystemClock.elapsedRealtime();
                FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getString(R.string.about_title));
                builder.setMessage(getString(R.string.about_message));
                builder.setPositiveButton(getString(R.string.ok), new DialogClickListener(this));
                builder.create().show();
                return;

            case R.id.row_rate: 
                DeviceUtils.openAppStore(getActivity());
                return;

            case R.id.row_share: 
                // The shared text is the store listing address built from this app's package name.
                // It is sent as plain text through ACTION_SEND without a chooser intent around it.
                Context context = getActivity();
                Intent intent1 = new Intent();
                intent1.setAction("android.intent.action.SEND");
                intent1.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString());
                intent1.setType("text/plain");
                context.startActivity(intent1);
                return;
            }
        
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = layoutinflater.inflate(R.layout.fragment_boost_settings, viewgroup, false);
        LinearLayout autoBoostRow = view.findViewById(R.id.row_auto_boost);
        LinearLayout whitelistRow = view.findViewById(R.id.row_whitelist);
        LinearLayout aboutRow = view.findViewById(R.id.row_about);
        LinearLayout floatingRow = view.findViewById(R.id.row_floating);
        LinearLayout batteryPercentRow = view.findViewById(R.id.row_battery_percent);
        LinearLayout fullBatteryRow = view.findViewById(R.id.row_full_battery);
        LinearLayout rateRow = view.findViewById(R.id.row_rate);
        LinearLayout shareRow = view.findViewById(R.id.row_share);
        // Boxes and labels are kept in fields because onActivityCreated, the listeners and the
        // update methods use them later; the rows are needed only here to attach the click
        // handler.
        autoBoostCheck = view.findViewById(R.id.cb_auto_boost);
        floatingCheck = view.findViewById(R.id.cb_floating);
        batteryPercentCheck = view.findViewById(R.id.cb_battery_percent);
        fullBatteryCheck = view.findViewById(R.id.cb_full_battery);
        autoBoostLabel = view.findViewById(R.id.tv_auto_boost);
        floatingLabel = view.findViewById(R.id.tv_floating);
        batteryPercentLabel = view.findViewById(R.id.tv_battery_percent);
        fullBatteryLabel = view.findViewById(R.id.tv_full_battery);
        autoBoostRow.setOnClickListener(this);
        whitelistRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        floatingRow.setOnClickListener(this);
        batteryPercentRow.setOnClickListener(this);
        fullBatteryRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        shareRow.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, including a return from the whitelist screen, and passes the
        // settings title string and TYPE_CLEAN to showPlan.
        showPlan(getString(R.string.settings_title), MainActivity.CleanType.TYPE_CLEAN);
    }

    /**
     * All four update methods follow one rule: true gives the label the textActive color and false
     * gives it textInactive, resolved through ContextCompat for the activity.
     */
    public final void updateBatteryPercentLabel(boolean flag)
    {
        if (flag)
        {
            batteryPercentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textActive));
            return;
        } else
        {
            batteryPercentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
            return;
        }
    }

    /**
     * Paired with fullBatteryCheck; its only caller here is onActivityCreated, when the saved
     * state is restored.
     */
    public final void updateFullBatteryLabel(boolean flag)
    {
        if (flag)
        {
            fullBatteryLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textActive));
            return;
        } else
        {
            fullBatteryLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
            return;
        }
    }

    /**
     * Also called by AutoBoostCheckListener on each change. It reads getActivity for the color, so
     * it needs the fragment attached.
     */
    public final void updateAutoBoostLabel(boolean flag)
    {
        if (flag)
        {
            autoBoostLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textActive));
            return;
        } else
        {
            autoBoostLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
            return;
        }
    }

    /**
     * Paired with floatingCheck; its only caller here is onActivityCreated, when the saved
     * "floating_booster" state is restored.
     */
    public final void updateFloatingLabel(boolean flag)
    {
        if (flag)
        {
            floatingLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textActive));
            return;
        } else
        {
            floatingLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.textInactive));
            return;
        }
    }

}
