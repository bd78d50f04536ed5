package app.batterysaver.ui;

import android.view.animation.Animation;

import app.batterysaver.ui.AppListLoader;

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
    owner.getActivity();
    // Each time the animation ends a new AppListLoader is built and started, filling
    // owner.progressView and owner.tasks.
    new AppListLoader(owner.progressView, owner.tasks, new AppListLoader.AppListCallback() {
    }).execute();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
