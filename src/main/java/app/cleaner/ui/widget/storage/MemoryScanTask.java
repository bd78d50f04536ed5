/*
 * Lists user-installed apps that are running or were recently used, so a memory boost screen can
 * offer them for cleaning, and reports how much memory they occupy. Work follows the AsyncTask
 * order: onPreExecute shows the progress bar, doInBackground picks one of three discovery
 * strategies by Android version and builds TaskInfo entries, and onPostExecute hides the bar and
 * fills the boost fragment's views and task list. The totalMemory field is the state shared
 * between the background step and the UI step: doInBackground adds to it and onPostExecute reads
 * it. Entries from whitelisted packages are still listed but start unselected.
 */
package app.cleaner.ui.widget.storage;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.batterysaver.ui.BoostFragment2;
import app.batterysaver.ui.BoostFragment2.ScanFragmentCallback;
import app.battery.ui.mode.saver.DeviceUtils;

/**
 * As with any AsyncTask, an instance can be executed only once, so each scan needs a new instance;
 * totalMemory starts at zero only on a fresh one.
 */
public class MemoryScanTask extends AsyncTask<Void, Void, List> {

    public ProgressBar progressBar;
    public ScanListener listener;
    public Context context;
    public PackageManager packageManager;
    /**
     * Sum of measured PSS in bytes (kilobytes from getTotalPss times 1024) over every process
     * measured during the scan. It is written on the background thread and read in onPostExecute,
     * and it is summed before duplicate entries for one package are merged.
     */
    public long totalMemory;
    
    public MemoryScanTask(Context context, ProgressBar progressBar, ScanListener listener) {
        this.context = context;
        this.progressBar = progressBar;
        this.listener = listener;
        // Looked up once here; every branch of doInBackground ends its loop early if this is null.
        packageManager = context.getPackageManager();
    }

    @Override
    public void onPreExecute() {
        // The progress bar is optional; a null bar is neither shown here nor hidden in
        // onPostExecute.
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List doInBackground(Void... params) {

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();

        ArrayList<TaskInfo> data = new ArrayList<>();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                // largest size measured for this process, so one with no memory is not listed
                int memoryInKb = 0;
                // Any exception in this block, such as NameNotFoundException when a process name
                // is not a package name, drops only this process, and the loop moves on to the
                // next one.
                try {
                    if(packageManager == null) {
                        break;
                    }

                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appProcessInfo.processName, 0);
                    
                    if (applicationInfo != null) {
                        // A process is kept only if its name does not contain this app's own
                        // package name, its app is neither a system app nor an updated system app,
                        // and its importance is perceptible, service, foreground or background;
                        // any other importance level drops it.
                        if (!appProcessInfo.processName.contains(context.getPackageName()) &&
                                (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0 &&
                                (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                                        || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                                )
                                ) {

                            TaskInfo app = new TaskInfo(context, appProcessInfo);
                            
                            // Whitelisted apps stay in the list but start unchecked; every other
                            // app starts checked.
                            if (DeviceUtils.isWhitelisted(context, appProcessInfo.processName)) {
                                app.selected = false;
                            } else {
                                app.selected = true;
                            }

                            // If TaskInfo did not resolve the app from the process, it is looked
                            // up again by process name with metadata; a failure leaves appInfo
                            // null, and the entry is then skipped.
                            if (app.appInfo == null) {
                                try {
                                    String packageName = app.processInfo.processName;
                                    ApplicationInfo info = app.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                                    app.appInfo = info;
                                } catch (Exception ignored) {
                                }
                            }

                            boolean needSkip = app.appInfo == null;
                            if (!needSkip) {
                                // Only one pid is passed, so the loop normally sees one result.
                                // For example, getTotalPss of 2048 stores 2,097,152 in timestamp
                                // and adds the same amount to totalMemory; timestamp keeps the
                                // last value and memoryInKb the largest.
                                android.os.Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{appProcessInfo.pid});
                                for (android.os.Debug.MemoryInfo memoryInfo : memoryInfoArray) {
                                    app.timestamp = memoryInfo.getTotalPss() * 1024;

                                    totalMemory += memoryInfo.getTotalPss() * 1024;
                                    if (memoryInfo.getTotalPss() * 1024 > memoryInKb)
                                        memoryInKb = memoryInfo.getTotalPss() * 1024;
                                }
                                if (memoryInKb > 0)
                                    data.add(app);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Asks for daily usage buckets that overlap the last 60,000 ms; each returned package
            // becomes a candidate, so apps that are not running at the moment can appear.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000 * 60, time);
            for (UsageStats usageStats : appList) {

                try {
                    if(packageManager == null) {
                        break;
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(usageStats.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if(packageInfo == null) continue;
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    if (applicationInfo != null) {
                        // Same own-package and system-app filter as the process branch, but with
                        // no importance check and no memory measurement, so these entries keep a
                        // zero timestamp and add nothing to totalMemory.
                        if (!packageInfo.packageName.contains(context.getPackageName()) &&
                                (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
                                ) {

                            TaskInfo app = new TaskInfo(context, applicationInfo);

                            if (DeviceUtils.isWhitelisted(context, packageInfo.packageName)) {
                                app.selected = false;
                            } else {
                                app.selected = true;
                            }

                            data.add(app);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Integer.MAX_VALUE asks for every running service. Each service yields its own
            // candidate, so a package with several services gives several entries until the merge
            // below.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : services) {
                // largest size measured for this service's process, so one with no memory is not
                // listed
                int memoryInKb = 0;
                try {
                    if(packageManager == null) {
                        break;
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(service.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if(packageInfo == null) continue;
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    if (applicationInfo != null) {
                        if (!packageInfo.packageName.contains(context.getPackageName()) &&
                                (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
                                ) {

                            TaskInfo app = new TaskInfo(context, applicationInfo);
                            
                            if (DeviceUtils.isWhitelisted(context, packageInfo.packageName)) {
                                app.selected = false;
                            } else {
                                app.selected = true;
                            }
                            // Unlike the process branch, there is no second appInfo lookup here; a
                            // null appInfo skips the entry.
                            boolean needSkip = app.appInfo == null;
                            if (!needSkip) {
                                // Measures the process that hosts the service, by its pid, the
                                // same way the process branch does.
                                android.os.Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[]{service.pid});
                                for (android.os.Debug.MemoryInfo memoryInfo : memoryInfoArray) {
                                    app.timestamp = memoryInfo.getTotalPss() * 1024;

                                    totalMemory += memoryInfo.getTotalPss() * 1024;
                                    if (memoryInfo.getTotalPss() * 1024 > memoryInKb)
                                        memoryInKb = memoryInfo.getTotalPss() * 1024;
                                }
                                if (memoryInKb > 0)
                                    data.add(app);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Merges entries by package name and keeps the one with the larger timestamp. For example,
        // entries of 2,097,152 and 4,194,304 for one package keep the second, and a zero-timestamp
        // entry stays only until a nonzero one for that package arrives. The returned order
        // follows HashMap iteration, not scan order.
        if (Build.VERSION.SDK_INT < 26) {
            final Map<String, TaskInfo> map = new HashMap<>();
            for(TaskInfo app : data) {
                if (app.timestamp != 0) {
                    if (!map.containsKey(app.appInfo.packageName) ||
                            map.get(app.appInfo.packageName).timestamp < app.timestamp) {
                        map.put(app.appInfo.packageName, app);
                    }

                } else if (!map.containsKey(app.appInfo.packageName)) {
                    map.put(app.appInfo.packageName, app);
                }
            }
            Collection<TaskInfo> filteredAppsCollection = map.values();
            List<TaskInfo> filteredList = new ArrayList<>(filteredAppsCollection);

            return filteredList;
        }

        return data;
    }


    @Override
    public void onPostExecute(List appInfos) {

        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (listener != null) {
            // Snapshot of the summed bytes, used only by the pre-26 header.
            long memory = totalMemory;
            // The listener must be a BoostFragment2.ScanFragmentCallback with its fragment set,
            // because it is cast and dereferenced here. Nothing is updated while the fragment is
            // paused.
            BoostFragment2 fragment = ((ScanFragmentCallback) listener).fragment;
            if (!fragment.paused) {
                long totalRam = fragment.totalMemory;
                // totalRam and availableMemory come from the fragment, not from this scan, so the
                // gauge reflects device RAM use rather than the listed apps.
                double usedRam = totalRam - fragment.availableMemory;
                // For example, totalRam 4000 with availableMemory 1000 gives usedPercent 75, and the
                // progress view then shows 25.
                int usedPercent = (int) (usedRam / (double) totalRam * 100.0);
                fragment.waveView.setProgressValue(100 - usedPercent);
                // On 26 and later the header always shows the used percentage, since the
                // usage-stats scan has no per-app memory to sum.
                if (Build.VERSION.SDK_INT >= 26) {
                    fragment.memoryText.setText(String.valueOf(usedPercent));
                    fragment.subtitleText.setText(fragment.getString(R.string.percent_unit));
                    fragment.titleText.setText("Used");
                    if (appInfos.size() != 0) {
                        // the list is only offered again two minutes after the last boost
                        if (fragment.getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getLong("timeboost", 0L)
                                + 120000L < System.currentTimeMillis()) {
                            fragment.buttonRow.setVisibility(View.GONE);
                            fragment.container.setVisibility(View.VISIBLE);
                            fragment.bootButton.setVisibility(View.GONE);
                            fragment.cleanButton.setVisibility(View.VISIBLE);
                            fragment.titleText.setVisibility(View.VISIBLE);
                            // The scanned entries are appended to tasks; it is not cleared
                            // here.
                            fragment.tasks.addAll(appInfos);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            // Within two minutes of the last boost, the found apps are not shown:
                            // the container is hidden, and bootButton is shown in place of
                            // cleanButton.
                            fragment.buttonRow.setVisibility(View.VISIBLE);
                            fragment.container.setVisibility(View.GONE);
                            fragment.bootButton.setVisibility(View.VISIBLE);
                            fragment.cleanButton.setVisibility(View.GONE);
                        }
                    } else {
                        // With no apps found, the layout matches the cooldown case, and the
                        // percentage header is written again.
                        fragment.buttonRow.setVisibility(View.VISIBLE);
                        fragment.container.setVisibility(View.GONE);
                        fragment.bootButton.setVisibility(View.VISIBLE);
                        fragment.cleanButton.setVisibility(View.GONE);
                        fragment.memoryText.setText(String.valueOf(usedPercent));
                        fragment.subtitleText.setText(fragment.getString(R.string.percent_unit));
                    }
                } else if (appInfos.size() != 0) {
                    if (fragment.getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getLong("timeboost", 0L)
                            + 120000L < System.currentTimeMillis()) {
                        fragment.buttonRow.setVisibility(View.GONE);
                        fragment.container.setVisibility(View.VISIBLE);
                        fragment.bootButton.setVisibility(View.GONE);
                        fragment.cleanButton.setVisibility(View.VISIBLE);
                        fragment.titleText.setVisibility(View.VISIBLE);
                        fragment.tasks.addAll(appInfos);
                        fragment.adapter.notifyDataSetChanged();
                        // unusedTime receives the summed PSS in bytes, the same value shown
                        // in the header.
                        fragment.unusedTime = memory;
                        DeviceUtils.setSizeText(memory, fragment.memoryText, fragment.subtitleText);
                    } else {
                        fragment.buttonRow.setVisibility(View.VISIBLE);
                        fragment.container.setVisibility(View.GONE);
                        fragment.bootButton.setVisibility(View.VISIBLE);
                        fragment.cleanButton.setVisibility(View.GONE);
                        fragment.memoryText.setText(String.valueOf(usedPercent));
                        fragment.subtitleText.setText(fragment.getString(R.string.percent_unit));
                        // This branch also writes the Used title, which the 26+ branch set before
                        // choosing its layout.
                        fragment.titleText.setText("Used");
                    }
                } else {
                    fragment.buttonRow.setVisibility(View.VISIBLE);
                    fragment.container.setVisibility(View.GONE);
                    fragment.bootButton.setVisibility(View.VISIBLE);
                    fragment.cleanButton.setVisibility(View.GONE);
                    fragment.memoryText.setText(String.valueOf(usedPercent));
                    fragment.subtitleText.setText(fragment.getString(R.string.percent_unit));
                    fragment.titleText.setText("Used");
                }
            }
        }
    }

    /**
     * Marker type with no methods; onPostExecute casts an instance to ScanFragmentCallback to
     * reach the fragment.
     */
    public interface ScanListener {
    }
}
