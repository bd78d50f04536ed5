/*
 * Backs an expandable list of ScanResult groups: a group row shows the title and the number of
 * apps, and each child row shows an app's icon and label loaded through the package manager.
 * Tapping a child does three things: it reaches the hosting ProcessListFragment by casting the
 * listener to ProcessCallback, records the group and child position there, and starts the system
 * uninstall screen for that package with request code 1. Rows are inflated anew on each call, and
 * ids are positions.
 */
package app.cleaner.ui.feature.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.R;

import java.util.List;

import app.batterysaver.ui.ProcessCallback;
import app.batterysaver.ui.ProcessListFragment;
import app.cleaner.boost.ScanResult;

/**
 * The app groups with their title and count; a tap on an app asks the system to uninstall it.
 */
public class ProcessAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<ScanResult> groups;
    public ProcessListener listener;
    /**
     * Fetched once in the constructor and reused for every icon and label loaded in getChildView.
     */
    public PackageManager packageManager;

    public interface ProcessListener {
    }

    public ProcessAdapter(Context context, List<ScanResult> groups, ProcessListener listener) {
        this.context = context;
        this.groups = groups;
        // Must be a ProcessCallback by the time a row is tapped, since onClick casts it; any other
        // ProcessListener throws ClassCastException on the first tap.
        this.listener = listener;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).apps.size();
    }

    @Override
    public ScanResult getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ApplicationInfo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).apps.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        ScanResult group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.group_title)).setText(group.title);
        ((TextView) view.findViewById(R.id.group_size)).setText(String.valueOf(group.apps.size()));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_process_app, parent, false);
        final ApplicationInfo app = getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.child_icon)).setImageDrawable(app.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.child_name)).setText(app.loadLabel(packageManager));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is the app manager's callback; the result comes back to its
                // fragment, which removes the row at the position set here.
                ProcessListFragment fragment = ((ProcessCallback) listener).host;
                // Both positions must still point at the same app when the uninstall result comes
                // back; if groups changes in between, the fragment would remove a different row.
                fragment.selectedGroup = groupPosition;
                fragment.selectedChild = childPosition;
                // The package: URI names the app to remove, and EXTRA_RETURN_RESULT asks the
                // uninstaller to report success or failure back to the caller.
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + app.packageName));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                // Started from the fragment rather than the context, so the result reaches the
                // fragment's onActivityResult under request code 1.
                fragment.startActivityForResult(intent, 1);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
