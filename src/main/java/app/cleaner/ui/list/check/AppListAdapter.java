/*
 * Shows a checkable row for each TaskInfo, with the app's icon, its label and its formatted
 * timestamp value. On each checkbox tap it flips the task's selected flag in the boost screen's
 * own list and moves the screen's unusedTime total by that task's timestamp. It then writes the
 * total into the screen's memory and subtitle text and redraws the screen's adapter. Rows are
 * bound from the tasks list passed in, but the click path reads the fragment's list, so the two
 * must hold the same tasks in the same order for the row shown and the row changed to match.
 */
package app.cleaner.ui.list.check;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;

import java.util.List;

import app.batterysaver.ui.BoostFragment2;
import app.batterysaver.ui.BoostListListener;
import app.battery.ui.mode.saver.DeviceUtils;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as the empty AppListener type, but every tap casts it to BoostListListener to reach
     * the screen.
     */
    public AppListener listener;
    public List<TaskInfo> tasks;
    /**
     * Taken from the context once, so each bind can load icons and labels without keeping the
     * context.
     */
    public PackageManager packageManager;

    public AppListAdapter(Context context, List<TaskInfo> tasks, AppListener listener) {
        this.tasks = tasks;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView pRecyclerView) {
        super.onAttachedToRecyclerView(pRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        // The view type is ignored, so every row inflates the same layout; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost_app, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever makes AppHolder, so this check passes for every row it
        // creates.
        if (holder instanceof AppHolder) {
            TaskInfo task = tasks.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            appHolder.icon.setImageDrawable(task.appInfo.loadIcon(packageManager));
            appHolder.name.setText(task.appInfo.loadLabel(packageManager));
            // The size column shows task.timestamp, the same value a tap adds to or subtracts from
            // unusedTime.
            appHolder.size.setText(DeviceUtils.formatSize(task.timestamp));
            // The tick always comes from the model flag, so a rebound box shows the task's state
            // rather than whatever it showed before.
            appHolder.checkBox.setChecked(task.selected);
            appHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is the boost screen's callback; its total, list and adapter are updated directly
                    BoostFragment2 fragment = ((BoostListListener) listener).fragment;
                    // The stored flag decides the step, not the box. With unusedTime 500 and
                    // timestamp 120, a selected task leaves 380 and an unselected one gives 620.
                    // The listener must be a BoostListListener.
                    boolean selected = fragment.tasks.get(position).selected;
                    if (selected) {
                        fragment.unusedTime -= fragment.tasks.get(position).timestamp;
                    } else {
                        fragment.unusedTime += fragment.tasks.get(position).timestamp;
                    }
                    // The new total is displayed before the flag flips, but both use the same
                    // step, so the order does not change the result.
                    DeviceUtils.setSizeText(fragment.unusedTime, fragment.memoryText, fragment.subtitleText);
                    fragment.tasks.get(position).selected = !selected;
                    // Rebinds every row, which resets each checkbox from the updated flags.
                    fragment.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled for the row it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox checkBox;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_boost_app_icon);
            name = itemView.findViewById(R.id.tv_boost_app_name);
            size = itemView.findViewById(R.id.tv_boost_app_size);
            checkBox = itemView.findViewById(R.id.cb_boost_app);
        }

    }

    public interface AppListener {
    }
}
