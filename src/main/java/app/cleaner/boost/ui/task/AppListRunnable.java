package app.cleaner.boost.ui.task;

import app.cleaner.ui.widget.storage.AppListCallbacks;

/**
 * Loads the installed apps on the thread that runs it and passes them to the callback.
 */
public class AppListRunnable implements Runnable {
    public final AppListCallbacks callbacks;
    public final AppListCallbacks.AppListCallback callback;

    public AppListRunnable(AppListCallbacks callbacks, AppListCallbacks.AppListCallback callback) {
        this.callbacks = callbacks;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onAppsLoaded(callbacks.loadInstalledApps());
    }
}
