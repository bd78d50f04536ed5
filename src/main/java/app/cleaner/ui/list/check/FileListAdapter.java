/*
 * Binds each AppItem to a row showing its label and icon, and makes the row's path text remove
 * that app when clicked. The removal reaches the owning WhitelistFragment through the listener and
 * deletes the package name from the stored whitelist. It then removes the entry from the
 * fragment's items, rebinds through the fragment's adapter, and switches between the empty view
 * and the list container.
 */
package app.cleaner.ui.list.check;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavo.foPAjim.acmecleaner.R;

import java.util.ArrayList;
import java.util.List;

import app.batterysaver.ui.WhitelistFragment;
import app.batterysaver.ui.WhitelistItemListener;
import app.cleaner.boost.AppItem;
import app.battery.ui.mode.saver.PreferenceStore;

/**
 * RecyclerView adapter for whitelisted apps.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AppItem> items;
    /**
     * The click handler uses it only by casting it to WhitelistItemListener, since
     * FileItemListener declares no methods.
     */
    public FileItemListener listener;

    public interface FileItemListener {
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, pathText;
        public ImageView fileIcon;

        public FileViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.file_name);
            pathText = view.findViewById(R.id.app_path);
            fileIcon = view.findViewById(R.id.app_icon);
        }
    }

    public FileListAdapter(List<AppItem> items, FileItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type per position, so holders are reused only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_file_entry, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FileViewHolder) {
            AppItem item = items.get(position);
            FileViewHolder entryHolder = (FileViewHolder) holder;

            entryHolder.nameText.setText(item.label);
            entryHolder.fileIcon.setImageDrawable(item.icon);

            // Remove the app from the stored whitelist and from the list
            entryHolder.pathText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be a WhitelistItemListener, or this click throws
                    // ClassCastException.
                    WhitelistFragment fragment = ((WhitelistItemListener) listener).fragment;
                    PreferenceStore store = fragment.presenter;
                    FragmentActivity activity = fragment.getActivity();
                    // The package name is read from fragment.items at the bound position, so that
                    // list must match items here in both content and order.
                    String packageName = fragment.items.get(position).packageName;
                    ArrayList<String> list = store.loadWhitelist(activity);
                    // When loadWhitelist returns null, nothing is saved, but the entry is still
                    // removed from the list below.
                    if (list != null) {
                        // A String argument selects ArrayList.remove(Object): the first matching
                        // entry is removed, and a name that is absent leaves the list unchanged.
                        list.remove(packageName);
                        store.saveWhitelist(activity, list);
                    }
                    // This remove takes an int index and shifts later entries down by one; the
                    // full rebind that follows gives every row its new position.
                    fragment.items.remove(position);
                    fragment.adapter.notifyDataSetChanged();
                    // The check runs after every removal, so deleting the last app, going from one
                    // item to zero, switches to the empty view.
                    if (fragment.items.size() == 0) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.container.setVisibility(View.GONE);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
