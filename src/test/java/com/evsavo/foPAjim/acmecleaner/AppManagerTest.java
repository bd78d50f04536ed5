/*
 * Installs two user apps and one system app, opens the app list from the home screen, and checks
 * the grouped result, the group count label and the uninstall flow. A cancelled uninstall result
 * leaves the list as it was; an OK result removes the row that was tapped and updates the count.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitForScreen;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.batterysaver.ui.HomeFragment;
import app.batterysaver.ui.ProcessListFragment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Sorting a copy of the names makes the checks independent of the order the fragment lists
     * apps in.
     */
    static List<String> packages(List<ApplicationInfo> apps) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            names.add(app.packageName);
        }
        names.sort(null);
        return names;
    }

    @Test
    public void listsUserAndSystemAppsAndRemovesAnUninstalledOne() {
        // Cache size is zero because this test only checks listing and removal.
        AppDriver.installApp("com.example.game", false, 0);
        AppDriver.installApp("com.example.chat", false, 0);
        AppDriver.installApp("com.example.settings", true, 0);
        MainActivity activity = AppDriver.launch();
        waitForScreen(activity, HomeFragment.class);
        activity.findViewById(R.id.ram).performClick();
        ProcessListFragment fragment = waitForScreen(activity, ProcessListFragment.class);
        // The list loads in the background, so the test waits until both groups are present.
        waitUntil(() -> fragment.result.size() == 2);

        assertEquals("User apps", fragment.result.get(0).title);
        assertEquals(List.of("com.example.chat", "com.example.game"), packages(fragment.result.get(0).apps));
        assertEquals("System apps", fragment.result.get(1).title);
        assertEquals(List.of("com.example.settings"), packages(fragment.result.get(1).apps));
        // With a null convertView the adapter builds a fresh group view, which shows the current
        // count.
        TextView count = fragment.adapter.getGroupView(0, true, null, fragment.listView).findViewById(R.id.group_size);
        assertEquals("2", count.getText().toString());
        assertTrue(fragment.listView.isGroupExpanded(0));

        // A cancelled uninstall leaves the row.
        String first = fragment.result.get(0).apps.get(0).packageName;
        Application app = (Application) context();
        // Tapping a child row starts the system uninstall activity for that package, captured by
        // the shadow application.
        fragment.adapter.getChildView(0, 0, false, null, fragment.listView).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.getAction());
        assertEquals("package:" + first, request.getDataString());
        // Delivers the result to the activity as if the uninstaller had returned, without any real
        // uninstall.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(2, fragment.result.get(0).apps.size());

        // A completed one removes the row that was tapped.
        fragment.adapter.getChildView(0, 1, true, null, fragment.listView).performClick();
        request = shadowOf(app).getNextStartedActivity();
        // The fragment remembers which child was tapped, so the OK result removes index 1 and
        // keeps the first app.
        assertEquals(1, fragment.selectedChild);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(List.of(first), packages(fragment.result.get(0).apps));
        count = fragment.adapter.getGroupView(0, true, null, fragment.listView).findViewById(R.id.group_size);
        assertEquals("1", count.getText().toString());
    }
}
