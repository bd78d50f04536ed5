/*
 * Makes a BoostFragment's done icon, boost button and status text visible once the animation it
 * listens to ends. The start and repeat callbacks do nothing.
 */
package app.batterysaver.ui;

import android.view.View;
import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final BoostFragment fragment;

    public AnimationEndListener(BoostFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.doneIcon.setVisibility(View.VISIBLE);
        fragment.boostButton.setVisibility(View.VISIBLE);
        fragment.statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
