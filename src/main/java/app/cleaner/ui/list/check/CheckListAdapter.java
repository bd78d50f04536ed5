/*
 * Lists AppItem rows with a label, an icon and a checkbox. On each tap it copies the box's new
 * state into the matching item of the clean screen's list and redraws that screen's adapter. Rows
 * are bound from items, but the click writes to the fragment's list, so the two must line up by
 * index.
 */
package app.cleaner.ui.list.check;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.batterysaver.ui.PanelCheckListener;
import app.cleaner.boost.AppItem;

import com.evsavo.foPAjim.acmecleaner.R;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as the empty CheckListener type, but taps cast it to PanelCheckListener to reach
     * its fragment.
     */
    public CheckListener listener;
    public List<AppItem> items;

    public CheckListAdapter(List<AppItem> data, CheckListener listener) {
        this.items = data;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView pRecyclerView) {
        super.onAttachedToRecyclerView(pRecyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pViewType) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_app, parent, false);
        return new ItemHolder(adView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder pVh, final int pPosition) {
        if (pVh instanceof ItemHolder) {
            final AppItem item = items.get(pPosition);
            ItemHolder vh = (ItemHolder) pVh;
            vh.title.setText(item.label);
            vh.icon.setImageDrawable(item.icon);
            // The tick is always set from the model, so after the redraw each box matches the
            // item's flag.
            vh.checkBox.setChecked(item.selected);

            vh.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is the clean screen's callback; its list and adapter are updated directly
                    PanelCheckListener cleanListener = (PanelCheckListener) listener;
                    // The click has already toggled the box, so its state is copied as is.
                    // pPosition is fixed at bind time, and any listener other than PanelCheckListener
                    // fails with ClassCastException.
                    cleanListener.fragment.items.get(pPosition).selected = vh.checkBox.isChecked();
                    // Redraws every row, so each box is rebound from the stored flags.
                    cleanListener.fragment.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only reused for its own row.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the constructor's list, not from the fragment's list that
        // clicks modify.
        return this.items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox checkBox;
        public ImageView icon;

        public ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_panel_app_name);
            checkBox = itemView.findViewById(R.id.cb_panel_app);
            icon = itemView.findViewById(R.id.iv_panel_app_icon);
        }
    }

    /**
     * Has no methods; here it only serves as the declared type of listener, which the click
     * handler casts.
     */
    public interface CheckListener {
    }
}
