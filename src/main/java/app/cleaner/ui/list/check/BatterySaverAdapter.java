/*
 * Binds each BatterySaver in the list to a profile row showing its checked state, name, duration,
 * expanded or collapsed options and six on/off icons. The click handlers reach the owning
 * MemoryFragment through the listener, change flags on that fragment's items, and then call the
 * fragment's adapter to rebind every row. A row click records fragment.selectedIndex and toggles
 * which single entry is expanded. An options click opens the edit fragment for that entry, and a
 * checkbox click applies the profile and saves it as the one enabled profile.
 */
package app.cleaner.ui.list.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.util.ArrayList;
import java.util.List;

import app.batterysaver.ui.BatterySaverEditFragment;
import app.battery.ui.mode.saver.DeviceUtils;
import app.batterysaver.ui.MemoryFragment;
import app.batterysaver.ui.SaverListListener;

/**
 * RecyclerView adapter for battery saver profile selection.
 * Displays available saver modes with their configuration status.
 */
public class BatterySaverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Click handlers change the fragment's items list, not this field, so positions assume both
     * hold the same entries in the same order.
     */
    public List<BatterySaver> savers;
    /**
     * The click handlers use it only by casting it to SaverListListener, since SaverActionListener
     * declares no methods.
     */
    public SaverActionListener listener;
    public Context context;

    public interface SaverActionListener {
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the view tree again.
     */
    public class SaverViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout, optionsLayout;
        public TextView titleView, timeView;
        public ImageView iconView;
        public RadioButton checkBox;
        public ImageView statusIcon, wifiIcon, lockIcon, gpsIcon, dataIcon, bluetoothIcon;

        public SaverViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.background_container);
            optionsLayout = view.findViewById(R.id.options_container);
            checkBox = view.findViewById(R.id.profile_selector);
            titleView = view.findViewById(R.id.profile_label);
            timeView = view.findViewById(R.id.profile_window);
            iconView = view.findViewById(R.id.profile_badge);
            statusIcon = view.findViewById(R.id.power_state_icon);
            wifiIcon = view.findViewById(R.id.wifi_icon);
            lockIcon = view.findViewById(R.id.lock_icon);
            gpsIcon = view.findViewById(R.id.cpu_icon);
            dataIcon = view.findViewById(R.id.data_icon);
            bluetoothIcon = view.findViewById(R.id.shuffle_icon);
        }
    }

    public BatterySaverAdapter(Context context, List<BatterySaver> savers, SaverActionListener listener) {
        this.context = context;
        this.savers = savers;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and inflates a new row for each position.
        return position;
    }

    @Override
    public int getItemCount() {
        return savers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so that the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_profile_entry_entry, parent, false);
        return new SaverViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SaverViewHolder) {
            BatterySaver saver = savers.get(position);
            SaverViewHolder saverHolder = (SaverViewHolder) holder;

            saverHolder.checkBox.setChecked(saver.enabled);
            saverHolder.titleView.setText(saver.name);

            // Duration formatting
            if (saver.endTime < 60_000) {
                // Under one minute the time is shown in whole seconds, truncated: an endTime of
                // 45500 gives 45.
                int seconds = saver.endTime / 1000;
                saverHolder.timeView.setText(String.format(context.getString(R.string.duration_seconds), seconds));
            } else {
                // From one minute up the time is shown in whole minutes, truncated: an endTime of
                // 150000 gives 2, so the remaining 30 seconds are dropped.
                int minutes = saver.endTime / 60000;
                saverHolder.timeView.setText(String.format(context.getString(R.string.duration_minutes), minutes));
            }

            // Collapse or expand the options section
            if (saver.notifyEnabled) {
                // notifyEnabled true means collapsed, with the options hidden and the minus icon
                // shown; false shows the options with the plus icon.
                saverHolder.iconView.setImageResource(R.drawable.ic_minus);
                saverHolder.optionsLayout.setVisibility(View.GONE);
            } else {
                saverHolder.iconView.setImageResource(R.drawable.ic_plus);
                saverHolder.optionsLayout.setVisibility(View.VISIBLE);
            }

            if (saver.soundEnabled) {
                // soundEnabled takes precedence: a saver with soundEnabled and a nonzero startTime
                // still shows the medium icon.
                saverHolder.statusIcon.setImageResource(R.drawable.ic_medium_performance_enabled);
            } else if (saver.startTime != 0) {
                saverHolder.statusIcon.setImageResource(R.drawable.ic_high_performance_enabled);
            } else {
                saverHolder.statusIcon.setImageResource(R.drawable.ic_normal_performance_disabled);
            }

            if (saver.wifiEnabled) {
                saverHolder.wifiIcon.setImageResource(R.drawable.ic_lighting_enabled);
            } else {
                saverHolder.wifiIcon.setImageResource(R.drawable.ic_lighting_disabled);
            }

            if (saver.bluetoothEnabled) {
                saverHolder.lockIcon.setImageResource(R.drawable.ic_performance_enabled);
            } else {
                saverHolder.lockIcon.setImageResource(R.drawable.ic_performance_disabled);
            }

            if (saver.brightnessEnabled) {
                saverHolder.gpsIcon.setImageResource(R.drawable.ic_sound_enabled);
            } else {
                saverHolder.gpsIcon.setImageResource(R.drawable.ic_sound_disabled);
            }

            if (saver.dataEnabled) {
                saverHolder.dataIcon.setImageResource(R.drawable.ic_wifi_enabled);
            } else {
                saverHolder.dataIcon.setImageResource(R.drawable.ic_wifi_disabled);
            }

            if (saver.autoEnabled) {
                saverHolder.bluetoothIcon.setImageResource(R.drawable.ic_alarm_enabled);
            } else {
                saverHolder.bluetoothIcon.setImageResource(R.drawable.ic_alarm_disabled);
            }

            // Click handlers; the listener is the fragment's own listener, so its fragment is used directly
            saverHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be a SaverListListener, or this click throws
                    // ClassCastException; the fragment it holds owns the list changed here.
                    MemoryFragment fragment = ((SaverListListener) listener).fragment;
                    // The bound position is recorded so that the options handler can collapse this
                    // entry before it opens the editor.
                    fragment.selectedIndex = position;
                    // Collapse every other entry and toggle the clicked one
                    for (int i = 0; i < fragment.items.size(); i++) {
                        // With three entries, clicking position 1 while it is collapsed (true)
                        // sets entries 0 and 2 to true and entry 1 to false, which expands it; a
                        // second click on it collapses all three.
                        if (i != position) {
                            fragment.items.get(i).notifyEnabled = true;
                        } else if (fragment.items.get(i).notifyEnabled) {
                            fragment.items.get(i).notifyEnabled = false;
                        } else {
                            fragment.items.get(i).notifyEnabled = true;
                        }
                    }
                    // Rebinding every row through the fragment's adapter brings the collapsed
                    // states and the positions captured by the handlers up to date.
                    fragment.adapter.notifyDataSetChanged();
                }
            });

            saverHolder.optionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemoryFragment fragment = ((SaverListListener) listener).fragment;
                    int selected = fragment.selectedIndex;
                    // -1 means no entry has been recorded as selected, so nothing is collapsed;
                    // otherwise the last clicked row is collapsed before the list is left.
                    if (selected != -1) {
                        fragment.items.get(selected).notifyEnabled = true;
                    }
                    // The entry's position, its id and the whole items list are handed over; items
                    // must be an ArrayList at runtime, or this cast throws ClassCastException.
                    BatterySaverEditFragment editFragment = BatterySaverEditFragment.newInstance(position,
                            fragment.items.get(position).id, (ArrayList<BatterySaver>) fragment.items);
                    ((MainActivity) fragment.getActivity()).replaceFragment(editFragment, false);
                }
            });

            // Passes the clicked profile to DeviceUtils.applySaverSettings first, then records it as the only
            // enabled profile.
            saverHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemoryFragment fragment = ((SaverListListener) listener).fragment;
                    DeviceUtils.applySaverSettings(fragment.getActivity(), fragment.items.get(position));
                    // clearBatterySaver runs before the flags change and saveBatterySavers runs
                    // after the loop, so the saved list already holds the new enabled states.
                    fragment.presenter.clearBatterySaver(fragment.getActivity());
                    // Only the clicked saver stays enabled; all entries collapse
                    for (int i = 0; i < fragment.items.size(); i++) {
                        if (i != position) {
                            fragment.items.get(i).enabled = false;
                        } else {
                            fragment.items.get(i).enabled = true;
                        }
                        // With three entries and position 2 clicked, entries 0 and 1 get enabled
                        // false, entry 2 gets true, and all three collapse.
                        fragment.items.get(i).notifyEnabled = true;
                    }
                    fragment.presenter.saveBatterySavers(fragment.getActivity(), fragment.items);
                    fragment.adapter.notifyDataSetChanged();
                    // updateView is called after the rebind is requested, once items and storage
                    // hold the new state.
                    fragment.updateView();
                }
            });
        }
    }
}
