package com.evsavo.foPAjim.acmecleaner.wiget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evsavo.foPAjim.acmecleaner.R;

import app.battery.ui.mode.saver.DeviceUtils;
import app.cleaner.ui.widget.storage.MemoryScanTask2;

/**
 * The home-screen boost widget: the percent of memory in use, and a button that broadcasts to
 * MyWidgetIntentReceiver.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_boost);
        float total = DeviceUtils.getTotalMemory();
        long available = MemoryScanTask2.availableMemory((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        views.setTextViewText(R.id.widget_boost_percent_text,
                String.format(context.getString(R.string.wc_st_boost_per), (int) ((double) (total - available) / (double) total * 100.0)));
        updateWidget(context, views);
    }

    /**
     * Pushes the views to every placed widget; the button's broadcast is set on each update, as
     * the new views replace the old ones whole.
     */
    public static void updateWidget(Context context, RemoteViews views) {
        PendingIntent boost = PendingIntent.getBroadcast(context, 0, new Intent(context, MyWidgetIntentReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_boost_btn, boost);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class)), views);
    }
}
