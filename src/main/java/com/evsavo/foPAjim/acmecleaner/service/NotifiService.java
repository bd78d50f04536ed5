/*
 * Listens for status bar notifications once notification access is granted. On connect it stores
 * itself in the static context field. On every posted notification it sends a broadcast whose
 * action is the app's package name, so receivers registered for that action learn that a
 * notification arrived.
 */
package com.evsavo.foPAjim.acmecleaner.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@SuppressLint("OverrideAbstract")
public class NotifiService extends NotificationListenerService {

    public static Context context;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        context = this;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        sendBroadcast(new Intent(getPackageName()));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationRemoved(sbn, rankingMap);
    }
}
