/*
 * Lists apps in checkable rows so the user can pick some for the whitelist. The app list is loaded
 * on a low-priority background thread and results reach this fragment through AppListLoader. The
 * select-all checkbox sets every row's flag at once. The button appends each selected package name
 * to the whitelist stored through the presenter and then returns to the main screen. The items
 * list is shared by the adapter, both click handlers and the loader callback.
 */
package app.batterysaver.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;

import app.cleaner.ui.list.check.CheckListAdapter;
import app.cleaner.boost.AppItem;
import app.cleaner.ui.widget.storage.AppListCallbacks;
import app.cleaner.boost.ui.task.AppListRunnable;

import java.util.ArrayList;
import java.util.List;

public class PanelFragment extends BaseFragment {
    /**
     * This is the same list the adapter displays and both click handlers walk, so rows change on
     * screen only after the adapter is notified.
     */
    public List<AppItem> items = new ArrayList<>();
    public FrameLayout container;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public CheckListAdapter adapter;
    public PackageManager packageManager;
    public LinearLayout selectAllBar;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = getActivity().getPackageManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_panel, container, false);
        this.container = v.findViewById(R.id.container);
        // The RecyclerView is built in code and added to the layout's container instead of being
        // inflated from the layout.
        recyclerView = new RecyclerView(getActivity());
        this.container.addView(recyclerView);

        emptyView = v.findViewById(R.id.empty_view);

        selectAllBar = v.findViewById(R.id.select_all_bar);
        CheckBox checkAll = v.findViewById(R.id.check_all);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every item gets the same flag, and then a single notifyDataSetChanged redraws
                // all rows at once.
                for (int i = 0; i < items.size(); i++) {
                    AppItem item = items.get(i);
                    item.selected = isChecked;
                }
                adapter.notifyDataSetChanged();
            }
        });
        v.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add every selected app to the stored whitelist
                for (AppItem item : items) {
                    if (item.selected) {
                        // The whitelist is loaded and saved once for each selected item, so each
                        // save keeps the earlier additions. For example, with A and B selected,
                        // the stored list ends as the old list plus A plus B. A package that is
                        // already present is appended again.
                        List list = presenter.loadWhitelist(getActivity());
                        // A null list means no whitelist has been stored yet, so the first
                        // addition starts from an empty list.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(item.packageName);
                        presenter.saveWhitelist(getActivity(), list);
                    }
                }
                // The fragment returns to the main screen even when no item was selected.
                goToMain();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the shared items list, so rows added later by the loader show up
        // through this same adapter.
        adapter = new CheckListAdapter(items, new PanelCheckListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        AppListCallbacks callbacks = new AppListCallbacks();
        // Results come back to this fragment through AppListLoader, while the loading itself
        // runs off the UI thread.
        AppListLoader loadCallback = new AppListLoader(this);
        // Load the app list on a low-priority background thread
        Thread thread = new Thread(new AppListRunnable(callbacks,
                loadCallback));
        // Minimum priority keeps the app scan from competing with the UI thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();


    }


    @Override
    public void onResume() {
        super.onResume();

        this.showPlan(this.getString(R.string.apps_list), MainActivity.CleanType.TYPE_CLEAN);

    }

}
