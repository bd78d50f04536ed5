/*
 * Shows a floating head as a system overlay window. Each start command inflates the head layout,
 * spins its ring, starts a memory scan and adds the layout near the top-left corner. The scan's
 * ScanResultHandler, HeadTouchListener and the two snap timers each get this service itself, and
 * its fields are public. onStartCommand assigns chatHeadLayout and windowManager, which
 * onConfigurationChanged and snapToEdge read, so it must run before either. screenSize is
 * refreshed on each start and on each configuration change.
 */
package com.evsavo.foPAjim.acmecleaner.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.R;

import app.chathead.LeftSnapTimer;
import app.chathead.HeadTouchListener;
import app.chathead.ScanResultHandler;
import app.chathead.RightSnapTimer;
import app.cleaner.ui.widget.storage.MemoryScanTask2;

public class ChatHeadService extends Service {

    public WindowManager windowManager;
    public ImageView iconView;
    public TextView messageView;
    public Animation rotateAnimation;
    /**
     * Filled by getSize on each start and on each configuration change; snapToEdge compares the
     * head's center with half of its x.
     */
    public Point screenSize = new Point();
    public RelativeLayout chatHeadLayout;
    public RelativeLayout bottomLayout;
    public int lastX;
    public int initialX;
    public int initialY;
    public boolean isReady;
    public int lastY;
    /**
     * Holds the "extra_msg" extra from the last start whose intent had extras. It becomes null if
     * that key is missing, and it keeps its old value when the intent has no extras.
     */
    public String message = "";


    @Override
    public void onCreate() {
        super.onCreate();
        isReady = false;
        // Loaded once here and started again on the roundabout view of each newly inflated layout.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation_animation);
        rotateAnimation.setRepeatCount(Animation.INFINITE); //you can control it using counter instead of infinite too.
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a start command creates and adds the layout, so a service destroyed before any
        // start has nothing to remove.
        if (chatHeadLayout != null) {
            windowManager.removeView(chatHeadLayout);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                message = bundle.getString("extra_msg");
            }

            if (message != null && message.length() > 0) {
                if (startId == 1) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 300);

                }
            }

        }

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A start while the head is shown replaces it, so only one head is ever on screen.
        if (chatHeadLayout != null) {
            windowManager.removeView(chatHeadLayout);
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // Specify the view position
        params.gravity = Gravity.TOP | Gravity.START;

        // A fresh layout is inflated on every start, so the view fields point at the new views and
        // the removed tree is no longer referenced here.
        chatHeadLayout = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.chat_head, null);
        bottomLayout = (RelativeLayout) chatHeadLayout.findViewById(R.id.bottom_layout);
        ImageView roundaboutView = chatHeadLayout.findViewById(R.id.roundabout);
        iconView = (ImageView) chatHeadLayout.findViewById(R.id.c_head);
        messageView = (TextView) chatHeadLayout.findViewById(R.id.msg);


        roundaboutView.startAnimation(rotateAnimation);
        iconView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        // The bottom area starts hidden; only the icon and message show when the head first
        // appears.
        bottomLayout.setVisibility(RelativeLayout.GONE);


        // Each start launches a new scan. Its handler is given this service and the application
        // context.
        new MemoryScanTask2(getApplicationContext(), false, new ScanResultHandler(this, getApplicationContext())).execute();


        // Read before the view is added, so screenSize matches the current display before any
        // touch or snap uses it.
        windowManager.getDefaultDisplay().getSize(screenSize);

        final WindowManager.LayoutParams chatParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        chatParams.gravity = Gravity.TOP | Gravity.START;
        chatParams.x = 0;
        // With top-start gravity, x and y are offsets from the top-left corner, so the head starts
        // flush left and 100 px down.
        chatParams.y = 100;

        windowManager.addView(chatHeadLayout, chatParams);


        // Touches anywhere on the layout go to HeadTouchListener, which is given this service.
        chatHeadLayout.setOnTouchListener(new HeadTouchListener(ChatHeadService.this));

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again, possibly with a null intent, which the null check above allows.
        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        windowManager.getDefaultDisplay().getSize(screenSize);
        // This is the chatParams object added in onStartCommand, so editing it and calling
        // updateViewLayout moves the head.
        final WindowManager.LayoutParams chatParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // check if the chat icon will be cropped
            if (chatParams.y + chatHeadLayout.getHeight() + getHeadSizePx() > screenSize.y) {

                // correct cropping
                int newY = screenSize.y - (chatHeadLayout.getHeight() + getHeadSizePx());
                // Example: screen height 1080, head height 200, head size 50 px and y 900 give 900
                // + 200 + 50 = 1150 > 1080, so y becomes 1080 − 250 = 830.
                chatParams.y = newY;
                windowManager.updateViewLayout(chatHeadLayout, chatParams);
            }

            // enable snapping
            if (chatParams.x != 0 && chatParams.x < screenSize.x) {
                // Snaps from the current x. An x of 0 is already flush left and is skipped.
                snapToEdge(chatParams.x);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // enable snapping
            if (chatParams.x > screenSize.x) {
                // In portrait, an x past the new width is treated as if the head sat at the right
                // edge, so the snap measures from screenSize.x.
                snapToEdge(screenSize.x);
            }

        }
    }

    public final int getHeadSizePx() {
        // 25 dp scaled by the display density and rounded up; e.g. density 2.625 gives 65.625,
        // returned as 66.
        float px = 25 * getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(px);
    }

    /**
     * Picks the side from the head's center. With a 1080 px screen and a 200 px wide head, a left
     * of 400 gives a center of 500, at or below 540, so the left timer runs; a left of 500 gives
     * 600 and the right timer. The two branches cover every value, so exactly one timer starts.
     */
    public final void snapToEdge(int leftEdgePositionX) {

        int currentXPos = leftEdgePositionX + (chatHeadLayout.getWidth() / 2);

        if (currentXPos <= screenSize.x / 2) {
            // left
            new LeftSnapTimer(ChatHeadService.this, 500, 5, leftEdgePositionX).start();
        } else if (currentXPos > screenSize.x / 2) {
            // right
            new RightSnapTimer(ChatHeadService.this, 500, 5, leftEdgePositionX).start();
        }
    }


    // Damped cosine: the amplitude decays exponentially with time.
    public static double computeWave(ChatHeadService service, long time, long amplitude) {
        // Example: amplitude 100 at time 10 gives 100 × e^−0.55 × cos(0.8) ≈ 100 × 0.577 × 0.697 ≈
        // 40. The cosine's period is 2π/0.08 ≈ 78.5 time units.
        double k = 0.055;
        double w = 0.08;

        double y = amplitude * Math.exp(- k * time) * Math.cos(w * (double)time);

        return y;
    }

}
