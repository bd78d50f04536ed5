/*
 * Runs the floating head service and the home-screen widget against a shadow ActivityManager with
 * one installed user app to kill. The static memory object is set on the shadow in setUp and also
 * changed by FreeingActivityManager, so memory freed by a kill shows up in the next read. One test
 * taps the head and checks the boost toast and the head's replacement and removal; one drags the
 * head to close the service; one taps a widget and checks every widget's percent afterwards.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;
import com.evsavo.foPAjim.acmecleaner.wiget.MyWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.battery.ui.mode.saver.DeviceUtils;
import app.batterysaver.ui.BoostSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class FloatingBoostTest {

    /**
     * Static so the shadow class, which has no test instance, can add to the same object the
     * shadow reports.
     */
    static ActivityManager.MemoryInfo memory;
    ActivityManager am;

    @Before
    public void setUp() {
        AppDriver.installApp("com.example.game", false, 0);
        am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        memory = new ActivityManager.MemoryInfo();
        // One GiB available in the test without the freeing shadow, where a kill frees nothing.
        memory.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memory);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the coordinates are raw view positions.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapOnTheHeadBoostsAndToasts() {
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        // The service prepares its views in the background, so the test waits for the ready flag.
        waitUntil(() -> service.isReady);
        assertTrue(service.messageView.getText().length() > 0);
        assertNull(ShadowToast.getLatestToast());

        touch(service.chatHeadLayout, MotionEvent.ACTION_DOWN, 10, 200);
        // Down and up at the same point with no delay count as a tap, not a drag.
        touch(service.chatHeadLayout, MotionEvent.ACTION_UP, 10, 200);
        assertEquals(View.VISIBLE, service.bottomLayout.getVisibility());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The shadow records the last package killed, which is the only installed app.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The default shadow kill leaves memory unchanged, so the boost reports nothing freed.
        assertEquals("Nothing to free", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, service.bottomLayout.getVisibility());

        // The head snaps back to the edge over half a second. Started again, the service puts a
        // new head in place of the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View first = service.chatHeadLayout;
        controller.startCommand(0, 2);
        // The old head is removed from the window before the new one is added.
        assertNull(first.getParent());
        waitUntil(() -> service.messageView.getText().length() > 0);
        controller.destroy();
        // Destroying the service detaches the current head.
        assertNull(service.chatHeadLayout.getParent());
    }

    /** Long-presses the head, drags it to (x, y) and releases it there. */
    static void dragHead(ChatHeadService service, int x, int y) {
        touch(service.chatHeadLayout, MotionEvent.ACTION_DOWN, 10, 200);
        // Holding for 700 ms without moving makes the touch a long press before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(service.chatHeadLayout, MotionEvent.ACTION_MOVE, x, y);
        touch(service.chatHeadLayout, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aLongPressReleasedNearTheBottomCentreClosesTheHead() {
        // Overlay permission is granted so the settings row starts the head service instead of
        // asking for it.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = AppDriver.launch();
        BoostSettingsFragment settings = SettingsTest.openSettings(activity);
        Application app = (Application) context();
        // Cleared so the next started service is the one the settings row starts.
        shadowOf(app).clearStartedServices();
        settings.getView().findViewById(R.id.row_floating).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), started.getComponent().getClassName());
        ServiceController<ChatHeadService> controller = Robolectric.buildService(ChatHeadService.class, started).create().startCommand(0, 1);
        ChatHeadService service = controller.get();
        waitUntil(() -> service.isReady && service.chatHeadLayout.getWidth() > 0);

        // Released two head widths right of centre near the bottom, which is too far to close the
        // head.
        dragHead(service, service.screenSize.x / 2 + 2 * service.chatHeadLayout.getWidth(), service.screenSize.y - 10);
        assertNull(shadowOf(app).getNextStoppedService());
        // Lets the snap-back finish before the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        dragHead(service, service.screenSize.x / 2 + 10, service.screenSize.y - 10);
        // Released within 10 px of the bottom centre, the head stops its service.
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertNull(service.chatHeadLayout.getParent());
    }

    /** Each killed app frees a quarter of the total memory. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            // A quarter of the total per kill: from half free, one kill leaves three quarters
            // free.
            memory.availMem += DeviceUtils.getTotalMemory() / 4;
        }
    }

    static int percent(View widget) {
        String text = ((TextView) widget.findViewById(R.id.widget_boost_percent_text)).getText().toString();
        // The text must be digits followed by a percent sign before the number is parsed.
        assertTrue(text, text.matches("\\d+%"));
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    @Test
    @Config(shadows = FreeingActivityManager.class)
    public void aWidgetTapBoostsAndUpdatesTheWidget() {
        // Half the memory free makes the used share 50 percent on each widget.
        memory.availMem = DeviceUtils.getTotalMemory() / 2;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context()));
        int[] ids = widgets.createWidgets(MyWidgetProvider.class, R.layout.widget_boost, 2);
        for (int id : ids) {
            // The delta of 1 allows for the int truncation of the used share.
            assertEquals(50, percent(widgets.getViewFor(id)), 1);
        }
        // Tapping one widget's button sends the broadcast to MyWidgetIntentReceiver.
        widgets.getViewFor(ids[0]).findViewById(R.id.widget_boost_btn).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        for (int id : ids) {
            View widget = widgets.getViewFor(id);
            // One kill frees a quarter, so used memory falls from 50 to 25 percent on both
            // widgets, since updates go to every placed widget.
            assertEquals(25, percent(widget), 1);
            // After the boost the normal button is back and the pressed image hidden.
            assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_boost_btn).getVisibility());
            assertEquals(View.GONE, widget.findViewById(R.id.widget_boost_btn_clicked).getVisibility());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("of memory freed"));
    }
}
