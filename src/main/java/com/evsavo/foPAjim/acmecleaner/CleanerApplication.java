package com.evsavo.foPAjim.acmecleaner;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import app.battery.ui.mode.saver.DeviceUtils;

/**
 * Gives DeviceUtils the application context before any screen, view or task reads it.
 */
public class CleanerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceUtils.appContext = this;
        DeviceUtils.initPreferences();
        FirebaseApp.initializeApp(this);
    }
}
