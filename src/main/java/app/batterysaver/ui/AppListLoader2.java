/*
 * Receives the installed apps through AppListCallback and, 100 ms later on the host's handler,
 * hides the host's progress bar. If the list is non-empty, it builds two ScanResult groups from it
 * and appends them to host.result, then refreshes host.adapter and toggles group 0 of
 * host.listView. All the state it reads and writes belongs to the ProcessListFragment passed to
 * the constructor.
 */
package app.batterysaver.ui;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.cleaner.boost.ScanResult;
import app.cleaner.ui.widget.storage.AppListCallbacks;
import app.battery.ui.mode.saver.DeviceUtils;
import com.evsavo.foPAjim.acmecleaner.R;

/**
 * Fills the host's expandable list with two groups once AppListRunnable reports the installed apps.
 */
public class AppListLoader2 implements AppListCallbacks.AppListCallback {
    public final ProcessListFragment host;

    public AppListLoader2(final ProcessListFragment h) {
        host = h;
    }

    /**
     * The work runs inside a Runnable posted to host.handler, so the views change when that
     * handler runs it rather than during this callback; apps is captured and read at that later
     * time.
     */
    @Override public void onAppsLoaded(final List<ApplicationInfo> apps) {
        final Runnable run = new Runnable() {
            @Override public void run() {
                Log.i(ProcessListFragment.TAG, "====---->>" + apps.size());
                host.progressBar.setVisibility(View.GONE);

                // With an empty list only the progress bar is hidden: no groups are added and the
                // adapter is not notified.
                if (apps.size() != 0) {
                    final ScanResult userApps = new ScanResult();
                    userApps.title = host.getString(R.string.senorsdk_activity_sensor_list_foreground_title);
                    userApps.size = 0;


                    int userAppCount = 0;
                    final List<ApplicationInfo> uApps = new ArrayList<>();

                    // Apps that are neither system nor updated system apps, leaving out this app
                    for (ApplicationInfo app : apps) {
                        // Comparing by package name keeps this app itself out of the first group.
                        if (!app.packageName.equals(host.getActivity().getPackageName())) {
                            boolean isSystem = false;
                            // An app with either flag set counts as system; for example, flags
                            // with only FLAG_UPDATED_SYSTEM_APP set still give a non-zero mask and
                            // leave the app out.
                            if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                                isSystem = true;
                            }

                            if (!isSystem) {
                                userAppCount++;

                                uApps.add(app);

                            }
                        }
                    }
                    userApps.apps = uApps;

                    // total equals uApps.size(), since userAppCount is raised once for each app
                    // added.
                    userApps.total = userAppCount;

                    // Groups are appended and never cleared, so each call adds two more entries to
                    // host.result.
                    host.result.add(userApps);
                    final ScanResult systemApps = new ScanResult();
                    systemApps.title = host.getString(R.string.cpu_freezer_activity_frozen_list_title);
                    systemApps.size = 1;

                    int sysAppCount = 0;
                    final List<ApplicationInfo> sApps = new ArrayList<>();

                    // The second group is chosen by DeviceUtils.isUserApp instead of the flag test
                    // above, and this app's own package is not skipped here.
                    for (ApplicationInfo app : apps) {
                        final boolean isUserApp = DeviceUtils.isUserApp(app);

                        if (!isUserApp) {
                            sysAppCount++;
                            sApps.add(app);
                        }
                    }
                    systemApps.apps = sApps;
                    systemApps.total = sysAppCount;

                    host.result.add(systemApps);

                    // The adapter is notified once, after both groups are in host.result.
                    host.adapter.notifyDataSetChanged();

                    // Group 0 is toggled rather than forced open, so if it is still expanded from
                    // an earlier call it collapses instead.
                    if (host.listView.isGroupExpanded(0)) {
                        host.listView.collapseGroup(0);
                    } else {
                        host.listView.expandGroup(0);
                    }
                }
            }
        };
        host.handler.postDelayed(run, 100);
    }
}
