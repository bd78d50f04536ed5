/*
 * Called when a widget-triggered memory boost finishes. It writes the percentage of memory in use
 * into the widget's RemoteViews and hides the clicked-state button in favour of the normal one.
 * The views are then pushed with MyWidgetProvider.updateWidget. Last comes a long toast, with the
 * freed size on success and a generic message otherwise. The receiver passed to the constructor is
 * not kept.
 */
package app.cleaner.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.wiget.MyWidgetIntentReceiver;
import com.evsavo.foPAjim.acmecleaner.wiget.MyWidgetProvider;

import app.cleaner.ui.widget.storage.MemoryScanTask2;
import app.battery.ui.mode.saver.DeviceUtils;

public class WidgetProgressReporter implements MemoryScanTask2.ScanCallback {
    public final long startTime;
    public final RemoteViews views;
    public final Context context;

    public WidgetProgressReporter(MyWidgetIntentReceiver receiver, long startTime, RemoteViews views, Context context){
        this.startTime = startTime;
        this.views=views;
        this.context=context;
    }

    @Override
    public void onFinished(boolean status, long size) {
        float total = DeviceUtils.getTotalMemory();
        // startTime is the available memory before the boost, in the same unit as getTotalMemory(),
        // and size the bytes it freed. The percent in use is truncated, e.g. total 4000, startTime
        // 1000 and size 200 give (4000-1200)/4000*100 = 70.
        String percent=String.format(context.getString(R.string.wc_st_boost_per), (int) ((double) (total - (this.startTime + size)) / (double) total * 100.0));
        // The formatted percent fills the placeholder in the widget's percent text.
        this.views.setTextViewText(R.id.widget_boost_percent_text, percent);
        this.views.setViewVisibility(R.id.widget_boost_btn_clicked, View.GONE);
        this.views.setViewVisibility(R.id.widget_boost_btn, View.VISIBLE);
        // RemoteViews changes reach the widget only when sent, so this runs after all three edits.
        MyWidgetProvider.updateWidget(this.context.getApplicationContext(), this.views);
        // status picks the toast: true reports the freed amount, and false shows the plain boost
        // message without a size.
        if(status){
            // size goes through DeviceUtils.formatSize before filling the string's placeholder.
            String sizeToastText = String.format(this.context.getString(R.string.boost_widget_boost_size_toast),DeviceUtils.formatSize(size));
            Toast.makeText(this.context, sizeToastText, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.boost_widget_boost_toast), Toast.LENGTH_LONG).show();
        }
    }
}
