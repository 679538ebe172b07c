/*
 * Keeps an icon wiggling in a loop together with IconWiggleRunnable: each end of the animation
 * posts, 5000 ms later on the main thread, a runnable that starts the same animation on the view
 * again.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

import app.support.UiUtil;

/**
 * Wiggles the icon again 5 s after each wiggle ends, while it is shown.
 */
public final class IconAnimationListener implements Animation.AnimationListener {
  public final View view;
  public final Animation animation;

  public IconAnimationListener(View view, Animation animation) {
    this.view = view;
    this.animation = animation;
  }

  @Override
  public void onAnimationEnd(Animation anim) {
    // Once the view is hidden or gone, no new start is posted and the loop stops.
    if (view.getVisibility() == View.VISIBLE) {
      UiUtil.postToMainDelayed(new IconWiggleRunnable(view, animation), 5000);
    }
  }

  @Override
  public void onAnimationStart(Animation anim) {
  }

  @Override
  public void onAnimationRepeat(Animation anim) {
  }
}
