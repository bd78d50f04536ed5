/*
 * Drags a floating head window with touch events and, on release, stops the service, starts a
 * memory scan or snaps the window to an edge. ACTION_DOWN stores the finger position and the
 * window origin in the service and arms a 600 ms long-press timer. ACTION_MOVE and ACTION_UP both
 * measure travel from those stored values. After a long press, a finger inside a zone at the
 * bottom centre of the screen marks the close zone, and releasing there stops ChatHeadService.
 */
package app.chathead;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;

import app.cleaner.ui.widget.storage.MemoryScanTask2;

public class HeadTouchListener implements View.OnTouchListener {
    public final ChatHeadService service;
    public long downTime = 0;
    public long upTime = 0;
    public boolean longPressed = false;
    public boolean inCloseZone = false;
    public int startX = 0;
    public int startY = 0;
    public Handler handler = new Handler();
    /**
     * Runs 600 ms after ACTION_DOWN unless ACTION_UP removes it first, storing the layout's width
     * and height in startX and startY, which size the close zone.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            startX = service.chatHeadLayout.getWidth();
            startY = service.chatHeadLayout.getHeight();
        }
    };

    public HeadTouchListener(ChatHeadService service) {
        this.service = service;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) service.chatHeadLayout
                            .getLayoutParams();
        int x_cord = (int) event.getRawX();
        int y_cord = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                handler.postDelayed(longPressRunnable, 600);
                service.lastX = x_cord;
                service.lastY = y_cord;

                service.initialX = layoutParams.x;
                service.initialY = layoutParams.y;
                break;
            case MotionEvent.ACTION_UP:
                longPressed = false;
                handler.removeCallbacks(longPressRunnable);
                // A release inside the close zone ends the service instead of snapping, so the
                // window is not moved.
                if (inCloseZone) {
                    service.stopService(new Intent(service, ChatHeadService.class));
                    inCloseZone = false;
                } else {
                    int dx = x_cord - service.lastX;
                    int dy = y_cord - service.lastY;

                    /*
                     * Calculate click, if not a click, move window to edge.
                     */
                    if (Math.abs(dx) < 5 && Math.abs(dy) < 5) {
                        // A tap is under 5 px of travel on both axes and under 300 ms; a slow
                        // press without travel skips the scan but still snaps below.
                        upTime = System.currentTimeMillis();
                        if (upTime - downTime < 300) {
                            // Swaps the icon and message for the bottom layout during the scan;
                            // ScanResultHandler.onFinished swaps them back.
                            service.iconView.setVisibility(View.GONE);
                            service.messageView.setVisibility(View.GONE);
                            service.bottomLayout.setVisibility(View.VISIBLE);

                            Context context = service.getApplicationContext();
                            new MemoryScanTask2(
                                    context,
                                    true,
                                    new ScanResultHandler(service, context))
                                    .execute();
                        }
                    }
                    // The final position is the window origin plus the finger's travel, computed
                    // for every release outside the close zone, taps included.
                    x_cord = dx + service.initialX;
                    y_cord = dy + service.initialY;
                    int headSize = service.getHeadSizePx();
                    
                    // Keeps y on screen: with screen height 1920, layout height 100 and head size
                    // 50, any y above 1770 becomes 1770 and a negative y becomes 0; x is passed to
                    // snapToEdge unclamped.
                    if (y_cord < 0) {
                        y_cord = 0;
                    } else if (y_cord + headSize + service.chatHeadLayout.getHeight() > service.screenSize.y) {
                        y_cord = service.screenSize.y - service.chatHeadLayout.getHeight() - headSize;
                    }
                    layoutParams.y = y_cord;
                    inCloseZone = false;

                    service.snapToEdge(x_cord);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x_cord - service.lastX;
                int dy = y_cord - service.lastY;

                // detect swipe down exit
                if (longPressed) {
                    // The close zone spans 1.5 layout widths on each side of the horizontal centre
                    // and the bottom 1.5 layout heights; screen width 1080 and layout width 100
                    // give x from 390 to 690.
                    int point = service.screenSize.x / 2;
                    // close zone: around the horizontal center at the bottom of the screen
                    if (x_cord >= (point - (int) (startX * 1.5)) && x_cord <= (point + (int) (startX * 1.5)) &&
                            y_cord >= (service.screenSize.y - (int) (startY * 1.5))) {
                        inCloseZone = true;
                    } else {
                        inCloseZone = false;
                    }

                    // Inside the zone the params are pushed unchanged and the method returns, so
                    // the window stays put instead of following the finger.
                    if (inCloseZone)  {
                        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
                        return true;
                    }
                }
                // Travel is measured from the ACTION_DOWN point, not from the previous move, so
                // the origin plus the total travel gives the position.
                x_cord = dx + service.initialX;
                y_cord = dy + service.initialY;
                layoutParams.x = x_cord;
                layoutParams.y = y_cord;

                service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
                break;
            default:
                break;
        }
        // Every event is consumed, so the view receives no click callbacks of its own.
        return true;
    }
}
