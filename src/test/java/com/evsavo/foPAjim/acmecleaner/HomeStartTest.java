/*
 * Robolectric tests for MainActivity's home screen, driven through AppDriver's launch and wait
 * helpers. setUp fixes the memory figures and registers storage figures for the external storage
 * directory, so both usage readings are known before launch. The first test checks the status text
 * and the title, then renders the window to a PNG. The second clicks each home tile in turn,
 * returns with Back, and waits for the home fragment before the next click. It also checks that
 * the power tile's target depends on the usage-stats app op.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import app.batterysaver.ui.BoostFragment2;
import app.batterysaver.ui.HomeFragment;
import app.batterysaver.ui.JunkCleanFragment;
import app.batterysaver.ui.MemoryFragment;
import app.batterysaver.ui.ProcessListFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {

    @Before
    public void setUp() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in total and 1L << 30 is 1 GiB free, so 3 of 4 GiB are in use: 75
        // percent, the same share as the storage registered below.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 8 GiB of 4 KiB blocks, 2 GiB of them available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 19, 1 << 19);
    }

    /** The README's start command runs this test: it prints the title and writes target/home.png. */
    @Test
    public void launcherIntentShowsHomeScreen() throws Exception {
        MainActivity activity = AppDriver.launch();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        TextView status = activity.findViewById(R.id.statusText);
        // Polled rather than asserted at once, so the check holds whenever the fragment fills
        // these in; 75 matches both memory and storage use from setUp.
        waitUntil(() -> home.cacheProgress.progress == 75 && home.junkProgress.progress == 75
                && status.getText().length() > 0);
        // Used over total storage: 8 GiB of blocks minus 2 GiB available leaves 6.
        assertEquals("6 GB / 8 GB", status.getText().toString());
        assertEquals("Acme Cleaner", activity.getTitle().toString());
        System.out.println("Home screen title: " + activity.getTitle());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so quality 100 has no
        // effect, and target/ must already exist or FileOutputStream throws FileNotFoundException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        Application app = (Application) context();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.addOwnPackageStats();
        MainActivity activity = AppDriver.launch();

        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.cacheClean).performClick();
        JunkCleanFragment junk = waitForScreen(activity, JunkCleanFragment.class);
        // The junk screen is left only once its loading view is gone.
        waitUntil(() -> junk.loadingContainer.getVisibility() == View.GONE);
        activity.onBackPressed();

        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.memory).performClick();
        waitForScreen(activity, MemoryFragment.class);
        activity.onBackPressed();

        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.ram).performClick();
        ProcessListFragment apps = waitForScreen(activity, ProcessListFragment.class);
        waitUntil(() -> apps.result.size() == 2);
        activity.onBackPressed();

        // Without usage access the power tile opens the settings with the guide on top.
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(), AppOpsManager.MODE_IGNORED);
        waitForScreen(activity, HomeFragment.class);
        // Earlier starts are cleared so the two reads below see only what this click started.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.power).performClick();
        // Started activities are handed back newest first: the guide lies over the settings.
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // The home fragment stays on screen; only the outside activities were started.
        assertEquals(HomeFragment.class, AppDriver.screen(activity).getClass());

        // With usage access allowed, the same tile opens the boost screen inside the app.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.power).performClick();
        waitForScreen(activity, BoostFragment2.class);
    }
}
