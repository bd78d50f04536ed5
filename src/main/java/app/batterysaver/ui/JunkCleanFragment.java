/*
 * Scans external storage and installed apps for removable data, shows it as groups in an
 * expandable list, and deletes or cleans the rows the user leaves checked. initViews starts a
 * fixed chain of four AsyncTasks: APK files, app caches, Downloads, then large files. Each
 * onPostExecute adds its group, stops its spinner and launches the next task, so one stage runs at
 * a time. The stages share the fragment's groupItems list, the per-category byte totals and the
 * isPaused flag. Each task reaches the fragment by casting its listener to a concrete holder
 * class, and the last stage shows the list, the clean button and the grand total.
 */
package app.batterysaver.ui;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cleaner.boost.TaskItem;
import app.cleaner.core.main.adapter.JunkListAdapter;
import app.cleaner.core.main.task.StorageWidget;
import app.battery.ui.mode.saver.DeviceUtils;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.adapter.AnimatedExpandableListView;
import com.evsavo.foPAjim.acmecleaner.model.GroupItem;
import com.evsavo.foPAjim.acmecleaner.view.RotateLoading;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JunkCleanFragment extends BaseFragment {

    public static final String TAG = JunkCleanFragment.class.getName();

    /**
     * Spinner panel. While it is VISIBLE the scan counts as unfinished, and onResume uses that to
     * decide on a restart; only the final stage hides it.
     */
    public LinearLayout loadingContainer;
    /**
     * One spinner per stage. initViews scales all four in, and each stage's onPostExecute scales
     * out its own.
     */
    public RotateLoading apkLoader;
    public RotateLoading cacheLoader;
    public RotateLoading downloadsLoader;
    public RotateLoading largeFileLoader;
    public AnimatedExpandableListView listView;
    public TextView sizeValueText;
    public TextView sizeUnitText;
    public TextView summaryText;
    public TextView emptyText;
    /**
     * Byte totals per category, added up in the final summary. Each stage starts its own from
     * zero, so a second scan does not add to the first.
     */
    public long cacheTotal;
    public long downloadsSize;
    public long apkSize;
    public long largeFileSize;

    /**
     * Filled by scanForLargeFiles on the background thread and read in
     * LargeFileScanTask.onPostExecute, which receives this same object as its result.
     */
    public ArrayList<File> largeFiles = new ArrayList<>();
    public Button cleanButton;
    /**
     * Shared with JunkListAdapter, so groups appended by the stages appear after
     * notifyDataSetChanged. Groups are appended in stage order, and a stage adds one only when it
     * found something.
     */
    public ArrayList<GroupItem> groupItems = new ArrayList<>();
    public JunkListAdapter adapter;
    public View rootView;
    /**
     * Latest task of each stage, kept so onDestroyView can cancel it and the start guards can
     * avoid a duplicate.
     */
    public ApkScanTask apkScanTask;
    public PackageSizeTask packageSizeTask;
    public DownloadsScanTask downloadsScanTask;
    public LargeFileScanTask largeFileScanTask;
    public boolean isPaused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_junk_clean, container, false);
        // The runtime check applies only from API 23. On older releases the permission is granted
        // at install, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 300 is matched in onRequestPermissionsResult. The views are not set up
            // until that answer arrives.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    300);
        } else {
            //显示垃圾清理数据
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the groups makes the next initViews run a fresh scan instead of only redrawing
        // old results.
        groupItems.clear();
        // cancel(true) interrupts the background work. AsyncTask then calls onCancelled instead of
        // onPostExecute, so the cancelled stage adds no group.
        if (apkScanTask != null
                && apkScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            apkScanTask.cancel(true);
        }
        if (packageSizeTask != null
                && packageSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            packageSizeTask.cancel(true);
        }
        if (downloadsScanTask != null
                && downloadsScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadsScanTask.cancel(true);
        }
        if (largeFileScanTask != null
                && largeFileScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            largeFileScanTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every onPostExecute checks this flag. A stage that finishes while paused drops its
        // results and does not start the next stage, so the scan stops there until onResume.
        isPaused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    initViews();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // A scan still loading with no stage running was stopped while paused, so it starts again.
        if (loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE
                && !isRunning(apkScanTask) && !isRunning(packageSizeTask)
                && !isRunning(downloadsScanTask) && !isRunning(largeFileScanTask)) {
            groupItems.clear();
            initViews();
        }
        showPlan(getString(R.string.battery_saver), MainActivity.CleanType.TYPE_CLEAN);
    }

    /**
     * False for null, and for a task that is still PENDING or already FINISHED.
     */
    public static boolean isRunning(AsyncTask task) {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    public void initViews() {
        loadingContainer = (LinearLayout) rootView.findViewById(R.id.loading_container);
        apkLoader = (RotateLoading) rootView.findViewById(R.id.apk_loading);
        cacheLoader = (RotateLoading) rootView.findViewById(R.id.cache_loading);
        downloadsLoader = (RotateLoading) rootView.findViewById(R.id.downloads_loading);
        largeFileLoader = (RotateLoading) rootView.findViewById(R.id.large_file_loading);
        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.ad_clean_list);
        sizeValueText = (TextView) rootView.findViewById(R.id.size_text);
        sizeUnitText = (TextView) rootView.findViewById(R.id.size_unit_text);
        summaryText = (TextView) rootView.findViewById(R.id.description_text);
        emptyText = (TextView) rootView.findViewById(R.id.empty_list_text);
        cleanButton = (Button) rootView.findViewById(R.id.ad_clean_action_button);
        // Stays hidden until the final stage finds at least one group.
        cleanButton.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One extra pass after the last group switches to the next screen
                for (int i = 0; i < groupItems.size() + 1; i++) {
                    if (i == groupItems.size()) {
                        // Reached only after every group has been processed: the back stack is
                        // popped, RadarScanFragment replaces this screen, and onDestroy is called
                        // directly.
                        getActivity().getSupportFragmentManager().popBackStack();
                        RadarScanFragment radarScanFragment = new RadarScanFragment();
                        ((MainActivity) getActivity()).replaceFragment(radarScanFragment, false);
                        onDestroy();
                        break;
                    }
                    GroupItem groupItem = groupItems.get(i);
                    // Of the groups built here, type 0 marks the file groups (APK, Downloads,
                    // large files), whose rows carry a path and are deleted one by one.
                    if (groupItem.type == 0) {
                        List<TaskItem> children = groupItem.children;
                        for (TaskItem item : children) {
                            if (item.checked) {
                                File file = new File(item.path);
                                // Deletion falls back in steps: the path as given, then the
                                // canonical path, then deleteFile by name, only for a file that is
                                // one of the app's own private files. An IOException leaves the
                                // file in place.
                                file.delete();
                                if (file.exists()) {
                                    try {
                                        file.getCanonicalFile().delete();
                                        // getFileStreamPath builds the path of a file with this
                                        // name in the app's private files directory. Equality
                                        // means the file lives there, so deleteFile can remove it
                                        // by name.
                                        if (file.exists() && getActivity().getFileStreamPath(file.getName()).equals(file)) {
                                            getActivity().deleteFile(file.getName());
                                        }
                                    } catch (IOException e) {
                                        // do nothing
                                    }
                                }
                            }
                        }
                    } else {
                        // The cache group is cleaned as a whole, and only while its expanded flag
                        // is set: JunkListAdapter keeps it set while any cache row is checked.
                        if (groupItem.expanded) {
                            // Only the cache group is created with type 1, so this starts at most
                            // one StorageWidget task per click.
                            new StorageWidget(getActivity(), new JunkCleanListener(JunkCleanFragment.this)).execute(new Void[0]);
                        }
                    }
                }
            }
        });

        adapter = new JunkListAdapter(getActivity(), groupItems, new ScanFragmentCallback(this));
        listView.setAdapter(adapter);
        // An empty list means a fresh scan. A non-empty list already holds results, so it is only
        // redrawn.
        if (groupItems.size() == 0) {
            summaryText.setText(String.format(getString(R.string.desc_found_string), getString(R.string.scanning)));
            // The size readout shows zero until the cache stage writes its total.
            DeviceUtils.setSizeText(0L, sizeValueText, sizeUnitText);
            loadingContainer.setVisibility(View.VISIBLE);
            apkLoader.scaleIn();
            cacheLoader.scaleIn();
            downloadsLoader.scaleIn();
            largeFileLoader.scaleIn();
            // Guards against a second APK scan while one is running. A task cancelled in
            // onDestroyView stays RUNNING until its background work returns, and never starts the
            // next stage, so it does not count. Every later stage uses the same guard.
            if (apkScanTask == null || apkScanTask.isCancelled()
                    || apkScanTask.getStatus() != AsyncTask.Status.RUNNING) {
                apkScanTask = new ApkScanTask(new ParentActivityResolver(this));
                apkScanTask.execute(new Void[0]);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists only the top-level entries of the public Downloads directory, with no recursion. The
     * entries include subdirectories, each listed as a single row.
     */
    public class DownloadsScanTask extends AsyncTask<Void, Integer, File[]> {
        public DownloadsListener listener;
        public DownloadsScanTask(DownloadsListener l) {
            listener = l;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected File[] doInBackground(Void... params) {
            File downloadsDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // listFiles returns null when the path is not a listable directory, and onPostExecute
            // treats that as no downloads.
            File[] downloadsFiles = new File(downloadsDir.getAbsolutePath()).listFiles();
            return downloadsFiles;
        }

        @Override
        protected void onPostExecute(File[] result) {
            if (listener != null) {
                // The listener must be an ActionHolder; its owner field is read directly.
                ActionHolder holder = (ActionHolder) listener;
                if (!holder.owner.isPaused) {
                    holder.owner.downloadsSize = 0;
                    if (result != null && result.length > 0) {
                        GroupItem item = new GroupItem();
                        item.title = holder.owner.getString(R.string.group_downloads);
                        item.expanded = false;
                        item.type = 0;
                        ArrayList<TaskItem> children = new ArrayList<>();
                        for (File file : result) {
                            JunkCleanFragment fragment = holder.owner;
                            // The running total is copied into item.size on every pass, so the
                            // group ends with the sum: files of 3 MB and 5 MB give 3 MB, then 8
                            // MB.
                            fragment.downloadsSize += file.length();
                            children.add(new TaskItem(file.getName(),
                                    file.getName(),
                                    ContextCompat.getDrawable(holder.owner.getActivity(), R.drawable.ic_junk_file),
                                    file.length(), 2, file.getPath(), false));
                            item.size = holder.owner.downloadsSize;
                            item.children = children;
                        }
                        holder.owner.groupItems.add(item);
                    }
                    holder.owner.downloadsLoader.scaleOut();
                    JunkCleanFragment fragment = holder.owner;
                    // Starts the last stage, the large-file walk.
                    if (fragment.largeFileScanTask == null || fragment.largeFileScanTask.isCancelled()
                            || fragment.largeFileScanTask.getStatus() != AsyncTask.Status.RUNNING) {
                        fragment.largeFileScanTask = fragment.new LargeFileScanTask(new ToolPresenter(fragment));
                        fragment.largeFileScanTask.execute(new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * Declares no methods. DownloadsScanTask casts its listener to ActionHolder to reach the
     * fragment.
     */
    public interface DownloadsListener {

    }

    /**
     * Raw AsyncTask whose result is a List of File. It only checks direct children of the external
     * storage root, and the suffix test is case-sensitive, so "app.APK" is not matched.
     */
    public class ApkScanTask extends AsyncTask {
        public ApkListener listener;

        public ApkScanTask(ApkListener l) {
            listener = l;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List doInBackground(Object[] params) {
            List<File> apkFiles = new ArrayList<>();
            File externalDir = Environment.getExternalStorageDirectory();
            File[] externalFiles = new File(externalDir.getAbsolutePath()).listFiles();
            if (externalFiles != null) {
                for (File externalFile : externalFiles) {
                    if (externalFile.getName().endsWith(".apk")) {
                        apkFiles.add(externalFile);
                    }
                }
            }
            return apkFiles;
        }

        @Override
        protected void onPostExecute(Object result) {
            List apks = (List) result;
            if (listener != null) {
                // The listener must be a ParentActivityResolver, because its fragment field is
                // read directly.
                ParentActivityResolver resolver = (ParentActivityResolver) listener;
                if (!resolver.fragment.isPaused) {
                    resolver.fragment.apkSize = 0;
                    if (apks != null && apks.size() > 0) {
                        GroupItem item = new GroupItem();
                        item.title = resolver.fragment.getString(R.string.group_apk);
                        item.expanded = false;
                        item.type = 0;
                        ArrayList<TaskItem> children = new ArrayList<>();
                        for (File file : (List<File>) apks) {
                            if (file.getName().endsWith(".apk")) {
                                children.add(new TaskItem(file.getName(),
                                        file.getName(),
                                        ContextCompat.getDrawable(resolver.fragment.getActivity(), R.drawable.ic_junk_file),
                                        file.length(), 0, file.getPath(), false));
                                JunkCleanFragment fragment = resolver.fragment;
                                fragment.apkSize += file.length();
                                item.size = resolver.fragment.apkSize;
                                item.children = children;
                            }
                        }
                        resolver.fragment.groupItems.add(item);
                        JunkCleanFragment fragment = resolver.fragment;
                        // At this point the summary holds only the APK total, for example 10 MB
                        // for APKs of 4 MB and 6 MB. The cache stage replaces it later.
                        fragment.summaryText.setText(String.format(fragment.getString(R.string.desc_found_string),
                                DeviceUtils.formatSize(resolver.fragment.apkSize)));
                    }
                    resolver.fragment.apkLoader.scaleOut();
                    JunkCleanFragment fragment = resolver.fragment;
                    // Starts the cache stage. The downloads and large-file stages follow from its
                    // onPostExecute.
                    if (fragment.packageSizeTask == null || fragment.packageSizeTask.isCancelled()
                            || fragment.packageSizeTask.getStatus() != AsyncTask.Status.RUNNING) {
                        fragment.packageSizeTask = fragment.new PackageSizeTask(new PresenterHolder(fragment));
                        fragment.packageSizeTask.execute(new Void[0]);
                    }
                }
            }
        }
    }

    public interface ApkListener {

    }

    /**
     * Recurses through every directory except ones named like Environment.DIRECTORY_DOWNLOADS, at
     * any depth, because Downloads has its own group. Matches accumulate in the largeFiles field,
     * which LargeFileScanTask clears before each walk, and the same list object is returned.
     */
    public ArrayList<File> scanForLargeFiles(File dir) {
        File[] files = dir.listFiles();
        // An empty or unreadable directory ends that branch, and the list comes back unchanged.
        if (files == null || files.length <= 0) {
            return largeFiles;
        }
        for (File file : files) {
            // A directory named like Downloads is not walked. It falls through to the size test as
            // a single entry.
            if (file.isDirectory()
                    && !file.getName().equals(Environment.DIRECTORY_DOWNLOADS)) {
                this.scanForLargeFiles(file);
                continue;
            }
            // Integer division rounds down to whole megabytes, so the cut-off is 10485760 bytes: a
            // file of 10485759 bytes gives 9 and is skipped. APKs are excluded at every depth, so
            // an APK below the root appears in no group.
            long fileSizeMb = file.length() / 1024 / 1024;
            if (fileSizeMb >= 10 && !file.getName().endsWith(".apk")) {
                // Summed on the background thread and read by onPostExecute after the walk
                // returns.
                largeFileSize += file.length();
                largeFiles.add(file);
            }
        }
        return largeFiles;
    }

    /**
     * Final stage. After adding its own group it decides between the list and the empty message,
     * hides the spinner panel and writes the grand total.
     */
    public class LargeFileScanTask extends AsyncTask {
        public LargeFileListener listener;
        public LargeFileScanTask(LargeFileListener l) {
            listener = l;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List doInBackground(Object[] params) {
            File externalDir = Environment.getExternalStorageDirectory();
            // Tasks run one at a time, so no earlier walk still adds to the list cleared here.
            largeFiles.clear();
            largeFileSize = 0;
            return scanForLargeFiles(new File(externalDir.getAbsolutePath()));
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is the largeFiles field itself, the object scanForLargeFiles returns.
            List files = (List) result;
            if (listener != null) {
                ToolPresenter presenter = (ToolPresenter) listener;
                if (!presenter.host.isPaused) {
                    // An empty walk adds no group, but the stage still finishes the screen below.
                    if (files.size() != 0) {
                        GroupItem item = new GroupItem();
                        item.title = presenter.host.getString(R.string.group_large_files);
                        item.size = presenter.host.largeFileSize;
                        item.expanded = false;
                        item.type = 0;
                        ArrayList<TaskItem> children = new ArrayList<>();
                        for (File file : (List<File>) files) {
                            children.add(new TaskItem(file.getName(),
                                    file.getName(),
                                    ContextCompat.getDrawable(presenter.host.getActivity(), R.drawable.ic_junk_file),
                                    file.length(), 3, file.getPath(), false));
                            item.children = children;
                        }
                        presenter.host.groupItems.add(item);
                    }
                    presenter.host.largeFileLoader.scaleOut();
                    JunkCleanFragment fragment = presenter.host;
                    // Counts groups from all four stages, not just this one.
                    if (fragment.groupItems.size() != 0) {
                        // Toggle every group once with animation
                        for (int i = 0; i < fragment.groupItems.size(); i++) {
                            if (fragment.listView.isGroupExpanded(i)) {
                                fragment.listView.collapseGroupAnimated(i);
                            } else {
                                fragment.listView.expandGroupAnimated(i);
                            }
                        }
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.emptyText.setVisibility(View.GONE);
                        fragment.cleanButton.setVisibility(View.VISIBLE);
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.cleanButton.setVisibility(View.GONE);
                        fragment.emptyText.setVisibility(View.VISIBLE);
                    }
                    // Hiding the panel marks the scan complete, so onResume will not restart it.
                    fragment.loadingContainer.setVisibility(View.GONE);
                    // Grand total of the four categories. For example, 20 MB of cache, 8 MB of
                    // downloads, 10 MB of APKs and 50 MB of large files are shown as 88 MB.
                    fragment.summaryText.setText(String.format(fragment.getString(R.string.desc_found_string),
                            DeviceUtils.formatSize(fragment.cacheTotal
                                    + fragment.downloadsSize
                                    + fragment.apkSize
                                    + fragment.largeFileSize)));
                }
            }
        }
    }

    public interface LargeFileListener{

    }

    /**
     * Measures each installed app's cache through PackageManager.getPackageSizeInfo, found by
     * reflection, whose results arrive through observer callbacks. It waits for all of them before
     * handing the rows to onPostExecute.
     */
    public class PackageSizeTask extends AsyncTask {
        public PackageSizeListener listener;
        /**
         * Found in the constructor on the PackageManager's runtime class. It stays null if the
         * lookup fails.
         */
        public Method sizeMethod;
        /**
         * Sum of cache bytes over the packages that pass the threshold, grown only by
         * addPackageStats. Each scan creates a new task, so the sum starts at zero.
         */
        public long totalSize;
        public PackageSizeTask(PackageSizeListener listener) {
            this.listener = listener;
            try {
                // Runs on the main thread when the task is built, so getActivity must already be
                // attached.
                sizeMethod = getActivity().getPackageManager().getClass().getMethod(
                        "getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List doInBackground(Object[] params) {
            PackageManager packageManager = getActivity().getPackageManager();
            List<ApplicationInfo> applicationInfos = packageManager
                    .getInstalledApplications(PackageManager.GET_META_DATA);
            // One count per installed application. await returns only when the count reaches zero,
            // which needs that many countDown calls on this latch, and the latch is handed only to
            // the observers.
            CountDownLatch latch = new CountDownLatch(applicationInfos.size());
            ArrayList<TaskItem> allItems = new ArrayList<>();
            try {
                for (ApplicationInfo info : applicationInfos) {
                    // If sizeMethod is null this throws a NullPointerException. The
                    // RuntimeException catch takes it and skips the await, so the stage returns
                    // only the rows collected so far.
                    sizeMethod.invoke(getActivity().getPackageManager(),
                            info.packageName, new CacheSizeObserver(this, allItems, latch));
                }
                latch.await();
            } catch (RuntimeException
                    | InvocationTargetException
                    | InterruptedException
                    | IllegalAccessException e) {
                e.printStackTrace();
            }
            return new ArrayList<>(allItems);
        }

        @Override
        protected void onPostExecute(Object result) {
            List items = (List) result;
            if (listener != null) {
                long total = totalSize;
                PresenterHolder holder = (PresenterHolder) listener;
                JunkCleanFragment fragment = holder.fragment;
                if (!fragment.isPaused) {
                    // Set even when no rows were found. It is then zero, because addPackageStats
                    // grows the total and the row list together.
                    fragment.cacheTotal = total;
                    DeviceUtils.setSizeText(total, fragment.sizeValueText, fragment.sizeUnitText);
                    if (items.size() != 0) {
                        GroupItem item = new GroupItem();
                        item.title = holder.fragment.getString(R.string.group_cache);
                        item.size = holder.fragment.cacheTotal;
                        // The group starts with the flag the clean button tests already set, and
                        // its rows are created checked.
                        item.expanded = true;
                        item.type = 1;
                        item.children = items;
                        holder.fragment.groupItems.add(item);
                        // The summary now holds APK plus cache, for example 10 MB + 20 MB = 30 MB.
                        // Downloads and large files are added only in the final total.
                        holder.fragment.summaryText.setText(String.format(
                                holder.fragment.getString(R.string.desc_found_string),
                                DeviceUtils.formatSize(holder.fragment.apkSize + holder.fragment.cacheTotal)));
                        DeviceUtils.setSizeText(holder.fragment.cacheTotal,
                                holder.fragment.sizeValueText,
                                holder.fragment.sizeUnitText);
                    }
                    holder.fragment.cacheLoader.scaleOut();
                    if (fragment.downloadsScanTask == null || fragment.downloadsScanTask.isCancelled()
                            || fragment.downloadsScanTask.getStatus() != AsyncTask.Status.RUNNING) {
                        fragment.downloadsScanTask = fragment.new DownloadsScanTask(new ActionHolder(fragment));
                        fragment.downloadsScanTask.execute(new Void[0]);
                    }
                }
            }
        }

        /**
         * Adds one package's internal and external cache sizes. Only sums above 12 * 1024 = 12288
         * bytes count: 8 KB plus 6 KB is 14336 bytes and gives a checked row with no path, while
         * 10 KB alone is skipped and left out of totalSize. A package that cannot be resolved is
         * skipped as well.
         */
        public static void addPackageStats(PackageSizeTask task, List<TaskItem> allItems, PackageStats stats) {
            PackageManager packageManager;
            ApplicationInfo info;
            long cacheSize = stats.cacheSize + stats.externalCacheSize;
            try {
                packageManager = task.getFragment().getActivity().getPackageManager();
                info = packageManager.getApplicationInfo(stats.packageName
                        , PackageManager.GET_META_DATA);
                if (cacheSize > 12 * 1024) {
                    task.totalSize += cacheSize;
                    allItems.add(new TaskItem(stats.packageName
                            , packageManager.getApplicationLabel(info).toString()
                            , packageManager.getApplicationIcon(stats.packageName)
                            , cacheSize, 1, null, true));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Lets the static helper reach the enclosing fragment
        private JunkCleanFragment getFragment() {
            return JunkCleanFragment.this;
        }

    }

    /**
     * Declares no methods. PackageSizeTask casts its listener to PresenterHolder to reach the
     * fragment.
     */
    public interface PackageSizeListener {

    }
}
