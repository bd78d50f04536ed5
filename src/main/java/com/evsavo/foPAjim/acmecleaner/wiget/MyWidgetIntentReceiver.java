/*
 * Swaps the boost button for its pressed image and pushes that to every widget at once, before any
 * work starts. It then reads the memory available now and starts MemoryScanTask2 with a
 * WidgetProgressReporter that holds this receiver, that figure, the same RemoteViews and the
 * context, so the reporter works on the views already showing the pressed state.
 */
package com.evsavo.foPAjim.acmecleaner.wiget;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.evsavo.foPAjim.acmecleaner.R;

import app.cleaner.ui.widget.storage.MemoryScanTask2;
import app.cleaner.widget.WidgetProgressReporter;

/**
 * Receives the widget's boost tap: shows the pressed button, then boosts memory; the
 * WidgetProgressReporter puts the result on the widget.
 */
public class MyWidgetIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_boost);
        // Both visibility changes go into one RemoteViews, so the widget never shows both buttons
        // or neither.
        views.setViewVisibility(R.id.widget_boost_btn, View.GONE);
        views.setViewVisibility(R.id.widget_boost_btn_clicked, View.VISIBLE);
        MyWidgetProvider.updateWidget(context, views);
        // Read before the task starts, so the reporter gets the figure from before any process is
        // killed.
        long availableMemory = MemoryScanTask2.availableMemory(
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        new MemoryScanTask2(context.getApplicationContext(), true,
                new WidgetProgressReporter(this, availableMemory, views, context)).execute();
    }
}
