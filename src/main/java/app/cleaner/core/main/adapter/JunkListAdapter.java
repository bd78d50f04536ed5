/*
 * Backs an expandable list of junk groups: a group row shows its title and formatted byte size,
 * and a child row shows a TaskItem's icon, name and size with a checkbox. Ticking a box writes
 * into that TaskItem. For the cache group (type 1) it also recomputes the group's expanded flag as
 * the OR of all its children's checked flags. Every call inflates a new row instead of reusing
 * convertView, and ids are plain positions.
 */
package app.cleaner.core.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.GroupItem;

import java.util.List;

import app.battery.ui.mode.saver.DeviceUtils;
import app.cleaner.boost.TaskItem;

/**
 * The junk groups with their title and size; each child is a TaskItem whose checkbox sets its
 * checked flag, which the clean button reads.
 */
public class JunkListAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Held by reference, so the checkbox writes land in the caller's GroupItem and TaskItem
     * objects.
     */
    public List<GroupItem> groups;

    public interface OnJunkListener {
    }

    public JunkListAdapter(Context context, List<GroupItem> groups, OnJunkListener listener) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public TaskItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; because hasStableIds returns false, the list does not expect
        // them to stay fixed when the data changes.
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
        // With attachToRoot false, the parent still supplies the layout params, and the list adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        GroupItem group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.group_title)).setText(group.title);
        ((TextView) view.findViewById(R.id.group_size)).setText(DeviceUtils.formatSize(group.size));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_junk_child, parent, false);
        final TaskItem item = getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.child_icon)).setImageDrawable(item.icon);
        ((TextView) view.findViewById(R.id.child_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.child_size)).setText(DeviceUtils.formatSize(item.size));
        final CheckBox checkBox = view.findViewById(R.id.child_check);
        // Rows are never reused, so each new row takes the box state straight from the item's
        // flag.
        checkBox.setChecked(item.checked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a click listener, not a change listener, so only user taps write the
                // flag. By the time onClick runs the box has already toggled, so isChecked gives
                // the new state.
                item.checked = checkBox.isChecked();
                // The clean button frees the app caches only while the cache group's expanded
                // flag is set: it follows whether any cache row is still checked.
                GroupItem group = getGroup(groupPosition);
                if (group.type == 1) {
                    // Reset, then OR over every child. With three cache rows and only the second
                    // one checked, expanded ends true. Unchecking that row leaves all three false,
                    // so the flag becomes false.
                    group.expanded = false;
                    for (TaskItem child : group.children) {
                        group.expanded |= child.checked;
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
