/*
 * Boosts memory on a main-thread Handler loop. Each run starts a MemoryScanTask2 with boost on and
 * posts itself again thirty minutes later, and each finished scan only logs the bytes freed.
 */
package com.evsavo.foPAjim.acmecleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.cleaner.ui.widget.storage.MemoryScanTask2;

/**
 * While it runs, boosts memory at once and then every half hour.
 */
public class AutoBoostService extends Service implements MemoryScanTask2.ScanCallback {
    public static final String TAG = AutoBoostService.class.getName();
    /**
     * 30 × 60 × 1000 = 1,800,000 ms between boosts.
     */
    public static final long BOOST_INTERVAL_MS = 30 * 60 * 1000L;

    public Handler handler = new Handler();
    public Runnable boostTask = new Runnable() {
        @Override
        public void run() {
            new MemoryScanTask2(getApplicationContext(), true, AutoBoostService.this).execute();
            handler.postDelayed(boostTask, BOOST_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing any pending run first means repeated start commands restart one loop, with an
        // immediate boost, instead of adding a second loop.
        handler.removeCallbacks(boostTask);
        handler.post(boostTask);
        // START_STICKY asks the system to recreate the service after a kill, which calls
        // onStartCommand again and restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the pending post would keep firing on the Handler after the service is
        // destroyed.
        handler.removeCallbacks(boostTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onFinished(boolean status, long size) {
        Log.i(TAG, "auto boost freed " + size + " bytes");
    }
}
