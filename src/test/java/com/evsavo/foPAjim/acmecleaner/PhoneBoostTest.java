/*
 * Robolectric tests for the phone-boost screens. setUp installs two apps, gives each a daily usage
 * record spanning all time and whitelists one of them; openBoost taps the power tile and waits for
 * loading to end. The first test checks that only the non-whitelisted app starts selected, toggles
 * a row, boosts, and follows the result screen home. The second sets the last-boost time a minute
 * back and expects the already-optimized view instead of the list.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;

import app.battery.ui.mode.saver.PreferenceStore;
import app.batterysaver.ui.BoostFragment;
import app.batterysaver.ui.BoostFragment2;
import app.batterysaver.ui.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostTest {

    @Before
    public void setUp() {
        for (String app : new String[]{"com.example.game", "com.example.chat"}) {
            AppDriver.installApp(app, false, 0);
            // First stamp 0 and last stamp Long.MAX_VALUE, so the record overlaps any time range
            // queried.
            shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app)
                            .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
        }
        // The chat app is whitelisted, so the boost list shows it unselected.
        new PreferenceStore().saveWhitelist(context(), List.of("com.example.chat"));
    }

    static BoostFragment2 openBoost(MainActivity activity) {
        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.power).performClick();
        BoostFragment2 boost = waitForScreen(activity, BoostFragment2.class);
        // Loading is done once the progress bar is gone.
        waitUntil(() -> boost.progressBar.getVisibility() == View.GONE);
        return boost;
    }

    @Test
    public void boostKillsOnlyTheCheckedApps() {
        MainActivity activity = AppDriver.launch();
        BoostFragment2 boost = openBoost(activity);

        assertEquals(View.VISIBLE, boost.container.getVisibility());
        assertEquals(2, boost.taskList.getChildCount());
        for (TaskInfo task : boost.tasks) {
            // Selected exactly when not whitelisted: the game is on, the chat app off.
            assertEquals(!task.appInfo.packageName.equals("com.example.chat"), task.selected);
        }
        // A tap on a row's box flips its task; a second tap restores it.
        CheckBox box = boost.taskList.getChildAt(0).findViewById(R.id.cb_boost_app);
        boolean before = boost.tasks.get(0).selected;
        box.performClick();
        assertEquals(!before, boost.tasks.get(0).selected);
        // The row is looked up again, and the second tap restores the first state.
        boost.taskList.getChildAt(0).findViewById(R.id.cb_boost_app).performClick();
        assertEquals(before, boost.tasks.get(0).selected);

        boost.cleanButton.performClick();
        // The boost time is saved in milliseconds in MyPreferences (mode 0, private) under
        // timeboost and must fall within the last 10 seconds.
        long boostedAt = context().getSharedPreferences("MyPreferences", 0).getLong("timeboost", 0);
        assertTrue(System.currentTimeMillis() - boostedAt < 10000);
        BoostFragment done = waitForScreen(activity, BoostFragment.class);
        waitUntil(() -> done.doneIcon.getVisibility() == View.VISIBLE);
        assertEquals(100, done.progressView.progress);
        assertEquals(View.VISIBLE, done.boostButton.getVisibility());
        assertEquals(View.VISIBLE, done.statusText.getVisibility());
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the package of the last killBackgroundProcesses call: the game, the one
        // selected app.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        done.boostButton.performClick();
        waitForScreen(activity, HomeFragment.class);
    }

    @Test
    public void visitWithinTwoMinutesOfABoostShowsTheOptimizedView() {
        // A boost one minute ago falls within the two-minute window.
        context().getSharedPreferences("MyPreferences", 0).edit()
                .putLong("timeboost", System.currentTimeMillis() - 60000).commit();
        MainActivity activity = AppDriver.launch();
        BoostFragment2 boost = openBoost(activity);

        // The optimized view: the button row is shown, while the list and the clean button are
        // hidden.
        assertEquals(View.VISIBLE, boost.buttonRow.getVisibility());
        assertEquals(View.GONE, boost.container.getVisibility());
        assertEquals(View.GONE, boost.cleanButton.getVisibility());
        assertEquals("Used", boost.titleText.getText().toString());
        assertEquals("%", boost.subtitleText.getText().toString());
        boost.bootButton.performClick();
        waitForScreen(activity, HomeFragment.class);
    }
}
