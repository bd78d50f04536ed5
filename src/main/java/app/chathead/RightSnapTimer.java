/*
 * Animates the head window to the right screen edge, placing it each tick at the screen width
 * minus the layout width plus the computeWave offset, and exactly at the edge on finish.
 */
package app.chathead;

import android.os.CountDownTimer;
import android.view.WindowManager;

import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;

public class RightSnapTimer extends CountDownTimer {
    public final ChatHeadService service;
    public final int slideDistance;
    public WindowManager.LayoutParams layoutParams;

    public RightSnapTimer(ChatHeadService service, long millisInFuture, long countDownInterval, int slideDistance) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.slideDistance = slideDistance;
        layoutParams = (WindowManager.LayoutParams) service.chatHeadLayout
                .getLayoutParams();
    }

    @Override
    public void onFinish() {
        // Right-aligns the window: screen width 1080 and layout width 100 give x 980.
        layoutParams.x = service.screenSize.x - service.chatHeadLayout.getWidth();
        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Uses the same 500 ms assumption as the left timer, so progress runs from 0 to 100 as the
        // remaining time falls from 500 to 0.
        long progress = (500 - millisUntilFinished) / 5;
        layoutParams.x = service.screenSize.x + (int) ChatHeadService.computeWave(service, progress, slideDistance) - service.chatHeadLayout.getWidth();
        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
    }
}
