package com.evsavo.foPAjim.acmecleaner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and runs the main looper while background tasks finish.
 */
public class AppDriver {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher intent and keeps the controller for its lifecycle. */
    public static ActivityController<MainActivity> launchController() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (launch == null) {
            fail("no launcher intent");
        }
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    public static MainActivity launch() {
        MainActivity activity = launchController().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, moving its clock on by 10 ms a step, until the condition holds; fails
     * after ten seconds of real time.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the main looper one task at a time, without moving its clock on, until the condition
     * holds: no task queued after the one that meets it runs.
     */
    public static void stepUntil(BooleanSupplier condition) {
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Installs a user app, or a system app, whose cache getPackageSizeInfo reports as cacheSize.
     */
    public static void installApp(String packageName, boolean system, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(context().getPackageManager()).addPackage(info, stats);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }

    /** Gives this app empty package stats, as a device would report them; its activities stay. */
    public static void addOwnPackageStats() throws Exception {
        PackageManager pm = context().getPackageManager();
        shadowOf(pm).addPackage(pm.getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES), new PackageStats(context().getPackageName()));
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Waits until the main container shows a fragment of the given class, and returns it. */
    public static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(screen(activity)) && screen(activity).isResumed());
        return type.cast(screen(activity));
    }
}
