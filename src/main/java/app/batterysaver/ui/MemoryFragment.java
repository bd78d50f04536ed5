/*
 * Shows the battery level and the list of battery saver plans. onCreateView inflates the layout
 * and puts a RecyclerView in the plan container. onActivityCreated, which runs after it, registers
 * the battery receiver, attaches a BatterySaverAdapter over the shared items list and fills that
 * list from the PreferenceStore or from the application's defaults. The receiver is unregistered
 * in onDestroyView, and onResume reports the plan title and type to the listener.
 */
package app.batterysaver.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavo.foPAjim.acmecleaner.CleanerApplication;
import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import java.util.ArrayList;
import java.util.List;

import app.cleaner.ui.list.check.BatterySaverAdapter;

public class MemoryFragment extends BaseFragment {

    public static final String TAG = MemoryFragment.class.getName();
    public List<BatterySaver> items = new ArrayList<>();
    public RecyclerView recycler;
    public BatterySaverAdapter adapter;

    public ProgressBar levelBar;
    public TextView levelText;
    public FrameLayout container;

    /**
     * -1 means no saver is selected; the add button marks a saver's notifyEnabled only when this
     * holds an index into items.
     */
    public int selectedIndex = -1;


    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int cur = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            // Level over scale as a percent, capped at 100: for example, level 3 of scale 4 gives
            // 0.75 * 100 = 75. The int cast drops any fraction.
            int progress = (int) (((float) cur / max) * 100);
            if (progress > 100) {
                progress = 100;
            }
            levelText.setText(String.valueOf(progress));
            levelBar.setProgress(progress);
        }
    };


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level straight
        // away; the matching unregister is in onDestroyView.
        getActivity().registerReceiver(batteryReceiver, batteryLevelFilter);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BatterySaverAdapter(getActivity(), items, new SaverListListener(this));
        recycler.setAdapter(adapter);

        // items lives as long as the fragment instance, so when the view is recreated the list is
        // kept and only the adapter is refreshed.
        if (items.size() == 0) {
            // Use the stored plans, or create and store the default ones
            if (presenter.loadBatterySavers(getActivity()) != null) {
                items.addAll(presenter.loadBatterySavers(getActivity()));
                Log.i(TAG, "" + items);
                adapter.notifyDataSetChanged();
            } else {
                items.addAll(((CleanerApplication) getActivity().getApplication()).defaultBatterySavers());

                // Saving the defaults right away means later loads return them instead of null.
                presenter.saveBatterySavers(getActivity(), items);

                adapter.notifyDataSetChanged();
            }

        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power, container, false);
        levelBar = (ProgressBar) view.findViewById(R.id.level_bar);
        levelText = (TextView) view.findViewById(R.id.level_text);
        this.container = (FrameLayout) view.findViewById(R.id.plan_container);

        // The RecyclerView is built in code rather than taken from the layout; its layout manager
        // and adapter are set later, in onActivityCreated.
        recycler = new RecyclerView(getActivity());
        this.container.addView(recycler);

        Button addButton = (Button) view.findViewById(R.id.add_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (selectedIndex != -1) {
                    items.get(selectedIndex).notifyEnabled = true;
                }

                // Opens the editor with the whole items list; the cast relies on items still being
                // the ArrayList it is initialised with.
                final BatterySaverEditFragment fragment = BatterySaverEditFragment.newInstance(
                        0, 3, (ArrayList<BatterySaver>) items);
                ((MainActivity) getActivity()).replaceFragment(fragment, false);
            }
        });

        return view;
    }

    /**
     * Shows the savers as they now stand in the store.
     */
    public void updateView() {
        // Clearing first replaces the list instead of appending to it; the adapter holds this same
        // list object, so notifying it is enough.
        items.clear();
        items.addAll(presenter.loadBatterySavers(getActivity()));
        adapter.notifyDataSetChanged();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(batteryReceiver);
    }


    @Override public void onResume() {
        super.onResume();

        showPlan(getString(R.string.drawer_plan_battery_saver), MainActivity.CleanType.TYPE_BATTERY_PLAN);
    }

}
