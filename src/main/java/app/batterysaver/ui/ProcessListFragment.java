/*
 * Shows scanned processes in an expandable list. The adapter is built over the result list, which
 * starts empty, while a loader runs on a minimum-priority background thread. The handler is bound
 * to the main looper, so anything posted to it runs on the UI thread. When an activity returns
 * with request code 1 and RESULT_OK, the remembered group and child entry is removed from result
 * and the adapter is notified.
 */
package app.batterysaver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cleaner.ui.feature.adapter.ProcessAdapter;
import app.cleaner.boost.ScanResult;
import app.cleaner.ui.widget.storage.AppListCallbacks;
import app.cleaner.boost.ui.task.AppListRunnable;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.adapter.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ProcessListFragment
    extends BaseFragment
{

    public static final String TAG = ProcessListFragment.class.getName();
    public ProcessAdapter adapter;
    public AnimatedExpandableListView listView;
    /**
     * selectedGroup indexes into this list and selectedChild into that group's apps.
     */
    public List<ScanResult> result;
    public int selectedChild;
    public int selectedGroup;
    public Handler handler;

    public ProcessListFragment()
    {
        result = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        adapter = new ProcessAdapter(getActivity(), result, new ProcessCallback(this));
        listView.setAdapter(adapter);
        // The bar stays visible while the list loads.
        progressBar.setVisibility(View.VISIBLE);
        AppListCallbacks callbacks = new AppListCallbacks();
        // AppListRunnable receives both the callbacks object and a loader that wraps this
        // fragment, and runs on the new thread.
        Thread thread = new Thread(new AppListRunnable(callbacks, new AppListLoader2(this)));
        // The minimum priority keeps the load from competing with the UI thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on request code 1 when the result is RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // Uses the group and child indices stored before the activity was launched; they must
            // still be in range, or the lookups throw.
            result.get(selectedGroup).apps.remove(selectedChild);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_process_list, viewgroup, false);
        // listView and progressBar must be found here, because onActivityCreated runs afterwards
        // and uses both.
        listView = view.findViewById(R.id.lv_process);
        progressBar = view.findViewById(R.id.pb_process);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        showPlan(getString(R.string.app_manager_title), MainActivity.CleanType.TYPE_CLEAN);
    }

}
