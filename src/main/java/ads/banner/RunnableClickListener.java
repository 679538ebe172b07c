package ads.banner;

import android.view.View;

import app.ads.PromotionLauncher;

/**
 * {@link android.view.View.OnClickListener} that wraps {@link Runnable} and that runs it on click
 */
public final class RunnableClickListener implements View.OnClickListener {
  public final Runnable runnable;

  public RunnableClickListener(PromotionLauncher runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(View v) {
    // The constructor accepts only a PromotionLauncher, but it is stored and run as a plain
    // Runnable.
    runnable.run();
  }
}
