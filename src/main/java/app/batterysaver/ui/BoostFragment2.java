/*
 * Shows a memory-boost screen. On activity creation it reads total RAM from /proc/meminfo, binds
 * the tasks list to a RecyclerView through an AppListAdapter, and starts a MemoryScanTask that
 * reports back through ScanFragmentCallback. While the fragment is resumed, refreshTask calls
 * updateMemory every five seconds through the handler; onPause and onDestroy remove it.
 * totalMemory must be set before updateMemory runs, because each refresh divides by it. The clean
 * button stores a timestamp and hands tasks to a new BoostFragment, while the other button shows
 * an ad and navigates once it closes.
 */
package app.batterysaver.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.helper.BaseAdHelper;
import app.cleaner.ui.list.check.AppListAdapter;
import app.cleaner.ui.widget.storage.MemoryScanTask;
import app.battery.ui.mode.saver.DeviceUtils;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;
import com.evsavo.foPAjim.acmecleaner.view.WaveLoadingView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoostFragment2 extends BaseFragment {

    public RecyclerView taskList;
    /**
     * Shared with the adapter and later passed to BoostFragment as the boost parcelable list. It
     * is created as an ArrayList, which the cast in the click handler relies on.
     */
    public List<TaskInfo> tasks = new ArrayList<>();
    public AppListAdapter adapter;
    public long availableMemory;
    public long totalMemory;
    public FrameLayout container;
    public Handler handler = null;
    /**
     * Reschedules itself 5000 ms after each run, so the memory label refreshes every five seconds
     * until removeCallbacks is called.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateMemory();
            handler.postDelayed(refreshTask, 5000);
        }
    };
    public Button cleanButton;
    public Button bootButton;
    public long unusedTime;
    public TextView titleText;
    public LinearLayout buttonRow;
    public TextView subtitleText;
    public boolean paused;
    public TextView memoryText;
    public TextView memoryInfoText;
    public WaveLoadingView waveView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays 0 if /proc/meminfo cannot be read, which leaves totalMemory at 0.
        int totalMemoryKb = 0;
        try {
            // The third token of the first meminfo lines is MemTotal in kB
            FileReader fstream = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fstream, 8192);
            String firstLine = "tag";
            String secondLine = "tag";
            int size = 2;
            // After two passes, secondLine is "tag <line1> <line2>". Splitting on whitespace gives
            // tag, MemTotal:, its number, kB and so on, so index 2 is the number.
            for (int i = 0; i < size; i++) {
                secondLine += " " + in.readLine();
                firstLine = secondLine;
            }
            String[] mTotal = firstLine.split("\\s+");
            totalMemoryKb = Integer.valueOf(mTotal[2]);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Converts kB to bytes using long arithmetic: 4,000,000 kB times 1024 is 4,096,000,000,
        // which is above the int limit.
        this.totalMemory = totalMemoryKb * 1024L;
        updateMemory();
        // Created after the first updateMemory call and before onResume posts refreshTask to it.
        handler = new Handler();
        bootButton.setVisibility(View.GONE);
        cleanButton.setVisibility(View.GONE);
        adapter = new AppListAdapter(getActivity(), tasks, new BoostListListener(this));
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setAdapter(adapter);
        // Uses progressBar from onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        new MemoryScanTask(getActivity(), progressBar, new ScanFragmentCallback(this)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.power_boost, container, false);
        memoryText = root.findViewById(R.id.memoryText);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
        this.container = root.findViewById(R.id.memory_listView_layout);
        // Built in code and added to the frame container rather than inflated from the layout.
        taskList = new RecyclerView(getActivity());
        this.container.addView(taskList);
        progressBar = root.findViewById(R.id.progressBar_box_community);
        memoryInfoText = root.findViewById(R.id.tv_mem_usage);
        cleanButton = root.findViewById(R.id.btn_boost_next);
        buttonRow = root.findViewById(R.id.btn_area);
        waveView = root.findViewById(R.id.waveLoadingView);

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();
                long currentTimeMillis = System.currentTimeMillis();
                // Stores the boost time in epoch milliseconds under timeboost; apply writes it in
                // the background.
                SharedPreferences.Editor edit = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
                edit.putLong("timeboost", currentTimeMillis);
                edit.apply();
                // The back stack is popped before BoostFragment replaces this screen with the
                // tasks list passed under the key boost.
                getActivity().getSupportFragmentManager().popBackStack();
                ArrayList<TaskInfo> boostList = (ArrayList<TaskInfo>) tasks;
                Fragment boostFragment = new BoostFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("boost", boostList);
                boostFragment.setArguments(bundle);
                ((MainActivity) getActivity()).replaceFragment(boostFragment, false);
                BoostFragment2.this.onDestroy();
            }
        });

        bootButton = root.findViewById(R.id.power_boost);
        bootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation waits for the ad listener, so goToMain runs only once onAdClosed
                // fires.
                BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {
                    @Override
                    public void onAdClosed() {
                        goToMain();
                    }
                });
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refreshTask so updateMemory is not called after destruction.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        showPlan(getString(R.string.full_title), MainActivity.CleanType.TYPE_CLEAN);
        // A delay of 0 runs the first refresh at once; refreshTask then keeps reposting itself.
        handler.postDelayed(refreshTask, 0);
        paused = false;
    }

    /**
     * Hands the scan result back to this fragment; MemoryScanTask reads the fragment directly.
     */
    public static class ScanFragmentCallback implements MemoryScanTask.ScanListener {
        public final BoostFragment2 fragment;

        public ScanFragmentCallback(BoostFragment2 fragment) {
            this.fragment = fragment;
        }
    }

    public final void updateMemory() {
        ActivityManager.MemoryInfo i = new ActivityManager.MemoryInfo();
        ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(i);
        this.availableMemory = i.availMem;
        // used holds the available share of total memory: 1.5 GB free of 4 GB gives 0.375, so
        // value is 37.
        float used = ((float) this.availableMemory) / ((float) this.totalMemory);
        int value = (int) (100 * used);
        // value is 0 when under 1% is free (for example, 30 MB of 4 GB gives 0.0073), and the
        // label then keeps its previous text. Otherwise the label shows total minus available as
        // used: 2.5 GB of 4 GB in the example above.
        if (value != 0) {
            memoryInfoText.setText(String.format(getString(R.string.mem_pres_full), DeviceUtils.formatSize(totalMemory - availableMemory), DeviceUtils.formatSize(totalMemory)));
        }
    }
}
