package app.batterysaver.ui;

import android.view.animation.Animation;

public class AnimationEndListener2
    implements Animation.AnimationListener {
  public final BoostFragment owner;

  public AnimationEndListener2(BoostFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Each time the animation ends a new BoostTask is built and started: it kills the selected
    // owner.tasks, advancing owner.progressView, and shows the done views when it ends.
    new BoostTask(owner.progressView, owner.tasks, new AnimationEndListener(owner)).execute();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
