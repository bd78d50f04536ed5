/*
 * Animates the head window to the left screen edge: each tick sets its x from
 * ChatHeadService.computeWave, and onFinish pins x to 0.
 */
package app.chathead;

import android.os.CountDownTimer;
import android.view.WindowManager;

import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;

public class LeftSnapTimer extends CountDownTimer {
    public final ChatHeadService service;
    public final int slideDistance;
    /**
     * Fetched once in the constructor and reused on every tick and on finish.
     */
    public WindowManager.LayoutParams layoutParams;
    
    public LeftSnapTimer(ChatHeadService service, long millisInFuture, long countDownInterval, int slideDistance) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.slideDistance = slideDistance;
        layoutParams = (WindowManager.LayoutParams) service.chatHeadLayout
                .getLayoutParams();
    }

    @Override
    public void onFinish() {
        layoutParams.x = 0;
        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress assumes a 500 ms timer: 500 ms left gives 0, 250 ms gives 50 and 0 ms gives
        // 100.
        long progress = (500 - millisUntilFinished) / 5;
        layoutParams.x = (int) ChatHeadService.computeWave(service, progress, slideDistance);
        service.windowManager.updateViewLayout(service.chatHeadLayout, layoutParams);
    }
}
