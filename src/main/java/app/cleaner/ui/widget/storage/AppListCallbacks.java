/*
 * Reads every installed application through the context stored in DeviceUtils.appContext, so it
 * works only once that field has been set. AppListCallback receives the list when AppListRunnable
 * runs the load.
 */
package app.cleaner.ui.widget.storage;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import app.battery.ui.mode.saver.DeviceUtils;

/**
 * Reads the installed apps; AppListRunnable hands them to an AppListCallback.
 */
public class AppListCallbacks {

    public interface AppListCallback {
        void onAppsLoaded(List<ApplicationInfo> apps);
    }

    public List<ApplicationInfo> loadInstalledApps() {
        return DeviceUtils.appContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    }
}
