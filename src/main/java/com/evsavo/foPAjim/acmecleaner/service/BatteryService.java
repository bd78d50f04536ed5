/*
 * onCreate creates the notification channel where the platform has channels, then registers the
 * receiver for battery changes. From then on each ACTION_BATTERY_CHANGED broadcast runs the
 * receiver, which turns level and scale into a whole percent, re-posts the foreground notification
 * with it, and decides whether to raise the separate full alert. fullAlerted is the only state
 * kept between broadcasts, and onDestroy undoes both the registration and the foreground state.
 */
package com.evsavo.foPAjim.acmecleaner.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evsavo.foPAjim.acmecleaner.R;

import app.battery.ui.mode.saver.PreferenceStore;

/**
 * Keeps the battery percent in an ongoing notification and, while "fully_battery" is on, alerts
 * once each time the battery becomes full.
 */
public class BatteryService extends Service {
    public static final String CHANNEL_ID = "battery";
    public static final int LEVEL_NOTIFICATION_ID = 1;
    public static final int FULL_NOTIFICATION_ID = 2;

    /**
     * Set when the full alert goes out and cleared by any reading under 100, so a run of
     * broadcasts at 100 percent alerts only once until the level drops again.
     */
    public boolean fullAlerted;

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates: level 57 with scale 60 gives 5700 / 60 = 95.
            int percent = level * 100 / scale;
            // Called on every broadcast with the same id, so the one ongoing notification is
            // replaced with the new percent rather than stacked.
            startForeground(LEVEL_NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.battery_level, percent))
                    .setOngoing(true)
                    .build());
            // Any reading below full re-arms the alert; the preference is read only when the level
            // is full and no alert has gone out yet.
            if (percent < 100) {
                fullAlerted = false;
            } else if (!fullAlerted && PreferenceStore.getBoolPref(context, "fully_battery", false)) {
                fullAlerted = true;
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(FULL_NOTIFICATION_ID,
                        new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(getString(R.string.battery_full))
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setAutoCancel(true)
                                .build());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationChannel exists only from API 26, and there a notification needs a channel to
        // be shown.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.drawer_plan_battery_saver),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        // Passing true also removes the ongoing level notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
