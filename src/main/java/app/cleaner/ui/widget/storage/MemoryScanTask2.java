package app.cleaner.ui.widget.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import app.battery.ui.mode.saver.DeviceUtils;

/**
 * Memory boost for the floating head and the widget. With boost set, it kills the background
 * processes of every installed user app that is neither whitelisted nor this app; either way it
 * reports how much available memory grew, in bytes.
 */
public class MemoryScanTask2 extends AsyncTask<Void, Void, Long> {
    public Context context;
    public boolean boost;
    public ScanCallback callback;

    public interface ScanCallback {
        /**
         * status is true when memory was freed; size is the bytes freed.
         */
        void onFinished(boolean status, long size);
    }

    public MemoryScanTask2(Context context, boolean boost, ScanCallback callback) {
        this.context = context;
        this.boost = boost;
        this.callback = callback;
    }

    @Override
    public Long doInBackground(Void... params) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availableMemory(am);
        if (boost) {
            // Only an app's background processes are killed, so apps in use keep running.
            for (ApplicationInfo info : new AppListCallbacks().loadInstalledApps()) {
                if (DeviceUtils.isUserApp(info)
                        && !info.packageName.equals(context.getPackageName())
                        && !DeviceUtils.isWhitelisted(context, info.packageName)) {
                    am.killBackgroundProcesses(info.packageName);
                }
            }
        }
        return Math.max(0, availableMemory(am) - before);
    }

    @Override
    public void onPostExecute(Long freed) {
        callback.onFinished(freed > 0, freed);
    }

    public static long availableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
