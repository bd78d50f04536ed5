package app.cleaner.core.main.task;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

/**
 * Cleans the caches of all apps at once: it asks the package manager to free as much storage as
 * it can, which it does by clearing app caches.
 */
public class StorageWidget extends AsyncTask<Void, Void, Void> {
    public Context context;

    public interface Listener {
    }

    public StorageWidget(Context context, Listener listener) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // freeStorageAndNotify is hidden, so it is reached by reflection like getPackageSizeInfo.
            Method freeStorage = packageManager.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
            freeStorage.invoke(packageManager, Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
