/*
 * Reacts to the end of an animation on a RotateLoading view by clearing its spinner flag,
 * redrawing it, and then growing the view back from zero to full scale on both axes.
 */
package app.cleaner.ui.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.evsavo.foPAjim.acmecleaner.view.RotateLoading;

public class LoadingAnimationListener implements Animator.AnimatorListener {

    public final RotateLoading loading;

    public LoadingAnimationListener(RotateLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before invalidate so that the redraw sees the spinner as hidden.
        loading.isSpinnerShown = false;
        loading.invalidate();

        // Both axes go from 0 to 1 over 300 ms with linear timing, so the view grows evenly.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(loading, "scaleX", 0f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(loading, "scaleY", 0f, 1f);
        scaleX.setDuration(300);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(300);
        scaleY.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
