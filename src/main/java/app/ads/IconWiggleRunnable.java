/*
 * Starts the given animation on the view once; IconAnimationListener posts it 5000 ms after each
 * wiggle so that it repeats.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the icon's wiggle.
 */
public final class IconWiggleRunnable implements Runnable {
  public final View view;
  public final Animation animation;

  public IconWiggleRunnable(View view, Animation animation) {
    this.view = view;
    this.animation = animation;
  }

  @Override
  public void run() {
    view.startAnimation(animation);
  }
}
