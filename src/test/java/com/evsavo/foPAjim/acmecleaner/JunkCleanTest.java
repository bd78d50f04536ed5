/*
 * Robolectric tests for the junk-clean screen, which is opened from the home tile. Files of set
 * sizes are made on the shadowed external storage, and apps with given cache sizes are installed
 * through AppDriver. Results are read back through groups() as title=size/children strings, and
 * rows are checked with clickBox. cleanAndGoHome runs a clean through the radar screen and back
 * home. CacheCleanRecorder replaces the package manager's free-storage call with a counter, so a
 * test can tell whether app caches were cleared; the last test calls the large-file walk directly
 * on a folder, with no screen.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.stepUntil;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.evsavo.foPAjim.acmecleaner.model.GroupItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.batterysaver.ui.HomeFragment;
import app.batterysaver.ui.JunkCleanFragment;
import app.batterysaver.ui.RadarScanFragment;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * 1024 * 1024 is int arithmetic, 1,048,576, widened to long; 10 * MB is then long arithmetic,
     * 10,485,760.
     */
    public static final long MB = 1024 * 1024;

    /**
     * Makes dir and its parents, then sets the length with RandomAccessFile, so a file of any size
     * exists without its bytes being written; an existing file of that name is cut or extended to
     * length.
     */
    static File file(File dir, String name, long length) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    @Before
    public void setUp() {
        // Set outright: a task still running from an earlier test could otherwise point storage
        // at that test's folder.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("storage"));
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().create("public"));
    }

    /**
     * Each group becomes title=size/childCount; List.toString gives "[a, b]", or "[]" when nothing
     * was found, the forms the assertions compare against.
     */
    static String groups(JunkCleanFragment junk) {
        List<String> groups = new ArrayList<>();
        for (GroupItem group : junk.groupItems) {
            groups.add(group.title + "=" + group.size + "/" + group.children.size());
        }
        return groups.toString();
    }

    /** Counts the requests to free all app caches. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class CacheCleanRecorder extends ShadowApplicationPackageManager {
        /**
         * Static, so it outlives a single test; the test that installs this shadow resets it to 0
         * first.
         */
        static final AtomicInteger requests = new AtomicInteger();

        @Implementation
        @Override
        protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
            // Only counts; the observer passed in is never called.
            requests.incrementAndGet();
        }
    }

    static JunkCleanFragment openJunkClean(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.cacheClean).performClick();
        return waitForScreen(activity, JunkCleanFragment.class);
    }

    /**
     * Asks the adapter for a fresh child view, with no view to reuse and marked as the last child,
     * and clicks its checkbox; the click goes through the adapter's own listener, so the model
     * item changes as the later checked assertion shows.
     */
    static void clickBox(JunkCleanFragment junk, int group, int child) {
        View row = junk.adapter.getChildView(group, child, true, null, junk.listView);
        ((CheckBox) row.findViewById(R.id.child_check)).performClick();
    }

    /** Cleans and waits for the radar, which repeats itself with no delay while it is shown. */
    static RadarScanFragment cleanToRadar(MainActivity activity, JunkCleanFragment junk) {
        // The radar screen and its view field are both awaited, since callers reach into radarView
        // right after.
        junk.cleanButton.performClick();
        stepUntil(() -> AppDriver.screen(activity) instanceof RadarScanFragment
                && ((RadarScanFragment) AppDriver.screen(activity)).radarView != null);
        return (RadarScanFragment) AppDriver.screen(activity);
    }

    /** Cleans, then waits for the radar, stops its repeating and takes its button home. */
    static void cleanAndGoHome(MainActivity activity, JunkCleanFragment junk) {
        RadarScanFragment radar = cleanToRadar(activity, junk);
        // Stopped before the looper idles through the radar's three seconds.
        radar.radarView.handler.removeCallbacks(radar.radarView.rotateTask);
        // Three seconds of looper time pass with the rotation stopped, after which the radar's
        // button must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, radar.cleanButton.getVisibility());
        radar.cleanButton.performClick();
        waitForScreen(activity, HomeFragment.class);
    }

    @Test
    @Config(shadows = CacheCleanRecorder.class)
    public void scanFindsTheFourGroupsAndCleanDeletesTheCheckedFile() throws Exception {
        // Reset because the counter is static and may hold counts from an earlier test.
        CacheCleanRecorder.requests.set(0);
        File storage = Environment.getExternalStorageDirectory();
        File apk = file(storage, "old.apk", 2048);
        File download = file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "song.mp3", 5000);
        // Placed under Movies, so the scan must walk into subfolders.
        File large = file(new File(storage, "Movies"), "film.mkv", 10 * MB);
        // 100 bytes and a .txt name match no group, and the file must survive every clean.
        File small = file(storage, "notes.txt", 100);
        // Cache sizes straddle the cut: 12289 bytes is listed under App cache and 12288 is not, so
        // exactly one app-cache child appears.
        AppDriver.installApp("com.example.game", false, 12289);
        AppDriver.installApp("com.example.tiny", false, 12288);
        AppDriver.addOwnPackageStats();
        Application app = (Application) context();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity activity = AppDriver.launch();
        JunkCleanFragment junk = openJunkClean(activity);

        // Read access is asked for; the scan runs even when it is denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> junk.loadingContainer.getVisibility() == View.GONE);

        // The groups come in this fixed order, with the first one expanded; the four sizes total
        // 2,048 + 12,289 + 5,000 + 10,485,760 = 10,505,097 bytes, shown as 10 MB.
        assertEquals("[Obsolete APK files=2048/1, App cache=12289/1, Downloads=5000/1, Large files=" + 10 * MB + "/1]",
                groups(junk));
        assertEquals("Found: 10 MB", junk.summaryText.getText().toString());
        assertEquals(View.VISIBLE, junk.cleanButton.getVisibility());
        assertTrue(junk.listView.isGroupExpanded(0));

        // Check the APK and uncheck the app cache row through their checkboxes, then clean:
        // only the APK goes, and no app cache is cleared.
        clickBox(junk, 0, 0);
        clickBox(junk, 1, 0);
        assertTrue(junk.groupItems.get(0).children.get(0).checked);
        cleanAndGoHome(activity, junk);
        assertFalse(apk.exists());
        assertTrue(download.exists() && large.exists() && small.exists());
        // No free-storage request is made because the app-cache row was unchecked.
        assertEquals(0, CacheCleanRecorder.requests.get());

        // A second scan: the cache row unchecked and checked again, so the caches are cleared.
        JunkCleanFragment again = openJunkClean(activity);
        waitUntil(() -> again.loadingContainer.getVisibility() == View.GONE);
        // The APK is gone, so App cache is now group 0; split and substring(1) take the first
        // entry without the leading bracket.
        assertEquals("App cache=12289/1", groups(again).split(", ")[0].substring(1));
        // Two clicks on the same box leave the row checked, so this clean does ask to free app
        // caches.
        clickBox(again, 0, 0);
        clickBox(again, 0, 0);
        // Leaving the radar with Back stops its turning.
        RadarScanFragment radar = cleanToRadar(activity, again);
        activity.onBackPressed();
        stepUntil(() -> AppDriver.screen(activity) instanceof HomeFragment);
        assertFalse(radar.radarView.handler.hasCallbacks(radar.radarView.rotateTask));
        // Awaited because the request may come after the screen change; exactly one, since the
        // first clean made none.
        waitUntil(() -> CacheCleanRecorder.requests.get() == 1);
        assertTrue(download.exists() && large.exists() && small.exists());
    }

    @Test
    public void aScanLeftWhileItRunsStartsAgainOnReturnAndCountsEachFileOnce() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        file(storage, "old.apk", 2048);
        file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "song.mp3", 5000);
        file(new File(storage, "Movies"), "film.mkv", 10 * MB);
        AppDriver.addOwnPackageStats();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = AppDriver.launchController();
        MainActivity activity = controller.get();
        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.cacheClean).performClick();

        // Left while the last stage walks the storage, which then finishes while away.
        stepUntil(() -> AppDriver.screen(activity) instanceof JunkCleanFragment
                && ((JunkCleanFragment) AppDriver.screen(activity)).largeFileScanTask != null);
        JunkCleanFragment junk = (JunkCleanFragment) AppDriver.screen(activity);
        controller.pause();
        waitUntil(() -> junk.largeFileScanTask.getStatus() == AsyncTask.Status.FINISHED);
        // The task finished during the pause, but the loading view is still shown: its result was
        // not put on screen while paused.
        assertEquals(View.VISIBLE, junk.loadingContainer.getVisibility());

        controller.resume();
        waitUntil(() -> junk.loadingContainer.getVisibility() == View.GONE);
        // Each file is counted once after the rerun; there is no App cache group since no app with
        // a cache was installed, and 2,048 + 5,000 + 10,485,760 = 10,492,808 bytes still shows as
        // 10 MB.
        assertEquals("[Obsolete APK files=2048/1, Downloads=5000/1, Large files=" + 10 * MB + "/1]", groups(junk));
        assertEquals("Found: 10 MB", junk.summaryText.getText().toString());
    }

    @Test
    public void nothingFoundShowsTheEmptyText() throws Exception {
        AppDriver.addOwnPackageStats();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        JunkCleanFragment junk = openJunkClean(AppDriver.launch());
        waitUntil(() -> junk.loadingContainer.getVisibility() == View.GONE);
        // Nothing was created on storage, so there are no groups, and the empty text replaces the
        // clean button.
        assertEquals("[]", groups(junk));
        assertEquals(View.VISIBLE, junk.emptyText.getVisibility());
        assertEquals(View.GONE, junk.cleanButton.getVisibility());
    }

    @Test
    public void largeFileWalkKeepsTenMegabytesAndUpAndSkipsDownloadsAndApks() throws Exception {
        // A folder in the app's cache dir, away from the shadowed external storage, walked
        // directly.
        File root = new File(context().getCacheDir(), "walk");
        // One byte under 10 MB, so it is left out.
        file(root, "just-under.bin", 10 * MB - 1);
        // Exactly 10 MB two folders down: the only file kept, so the threshold is inclusive and
        // the walk recurses.
        File kept = file(new File(root, "a/b"), "exact.bin", 10 * MB);
        // 20 MB but an .apk, so it is skipped.
        file(root, "huge.apk", 20 * MB);
        // 20 MB but inside a folder named after DIRECTORY_DOWNLOADS, so it is skipped even when
        // nested.
        file(new File(root, "a/" + Environment.DIRECTORY_DOWNLOADS), "huge.zip", 20 * MB);

        // A bare fragment with no activity; scanForLargeFiles needs no screen.
        JunkCleanFragment fragment = new JunkCleanFragment();
        List<File> found = fragment.scanForLargeFiles(root);
        assertEquals(List.of(kept), found);
        // largeFileSize ends at the kept file's 10 MB; the skipped 20 MB files add nothing.
        assertEquals(10 * MB, fragment.largeFileSize);
    }
}
