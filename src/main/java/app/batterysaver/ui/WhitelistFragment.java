/*
 * Shows the apps on the whitelist. Package names are read as a JSON string array from the
 * "whitelist" key in "MyPreferences", and each one is resolved through PackageManager to a label
 * and an icon. An absent or empty list shows the empty view instead of the list. The add button
 * opens PanelFragment to pick more apps. Items are rebuilt in onActivityCreated and cleared in
 * onDestroyView, so each new view starts from the stored list.
 */
package app.batterysaver.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;

import app.cleaner.ui.list.check.FileListAdapter;
import app.cleaner.boost.AppItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhitelistFragment extends BaseFragment {
    public FrameLayout container;
    public FileListAdapter adapter;
    public PackageManager packageManager;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Filled in onActivityCreated and emptied in onDestroyView. The fragment object outlives its
     * view, so this list persists between views unless it is cleared.
     */
    public List<AppItem> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = getActivity().getPackageManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whitelist, container, false);
        this.container = v.findViewById(R.id.container);
        recyclerView = new RecyclerView(getActivity());
        this.container.addView(recyclerView);

        this.emptyView = v.findViewById(R.id.empty_view);
        View addButton = v.findViewById(R.id.add_button);
        // Opens the app picker, which writes its selections into the same stored whitelist that
        // this screen reads.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(new PanelFragment(), false);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FileListAdapter(items, new WhitelistItemListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // Whitelisted package names are stored as a JSON string array
        SharedPreferences sp = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        List<String> packagesList = null;
        // If the key is absent, packagesList stays null and the code below takes the empty-view
        // branch.
        if (sp.contains("whitelist")) {
            String packages = sp.getString("whitelist", null);
            String[] packagesStrings = new Gson().fromJson(packages, String[].class);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that can
            // grow.
            List packageList = Arrays.asList(packagesStrings);
            packagesList = new ArrayList<>(packageList);
        }
        // Covers both a missing key and a stored empty array such as "[]": the container is
        // hidden, and the method returns before adding any rows.
        if (packagesList == null || packagesList != null && packagesList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
        for (String pkg : packagesList) {
            try {
                // Flag 0 asks for no extra data, since only the label and the icon are needed.
                ApplicationInfo app = packageManager.getApplicationInfo(pkg, 0);
                items.add(new AppItem(pkg, app.loadLabel(packageManager).toString(),
                        app.loadIcon(packageManager), false));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is no longer installed is skipped, so the list can be shorter
                // than the stored one. For example, a stored list of two packages with one
                // uninstalled shows one row.
                e.printStackTrace();
            }
        }
        // One notify after the loop redraws all the rows added above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.showPlan(this.getString(R.string.exclusion_list), MainActivity.CleanType.TYPE_CLEAN);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this clear, the next onActivityCreated would append a second copy of every row
        // to the surviving list.
        items.clear();
    }
}
