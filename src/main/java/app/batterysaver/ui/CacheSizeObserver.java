/*
 * Receives the result of one package-size request and hands the stats to
 * JunkCleanFragment.PackageSizeTask.addPackageStats, then counts down a shared latch so code
 * waiting on it can tell when the expected number of callbacks has arrived.
 */
package app.batterysaver.ui;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheSizeObserver extends IPackageStatsObserver.Stub {
        public final JunkCleanFragment.PackageSizeTask callback;
        public final List packages;
        public final CountDownLatch doneLatch;

         public CacheSizeObserver(JunkCleanFragment.PackageSizeTask callback,
                                  List list, CountDownLatch latch) {
            this.callback = callback;
            this.packages = list;
            this.doneLatch = latch;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeed)
                throws RemoteException {
            // Record the stats, then signal that this package is done
            synchronized (packages) {
                // Callbacks can arrive on different threads, so the shared list is locked while
                // stats are added; the stats are passed on whether succeed is true or not.
                JunkCleanFragment.PackageSizeTask.addPackageStats(callback, packages, pStats);
            }
            synchronized (doneLatch) {
                // The count goes down only after the stats are recorded, so a thread released by
                // the latch already sees this package's entry.
                doneLatch.countDown();
            }
        }
    }
