package ads.banner;

import android.view.View;

/**
 * {@link android.view.View.OnClickListener} that wraps {@link Runnable} and that runs it on click
 */
public final class RunnableClickListener implements View.OnClickListener {
  public final Runnable runnable;

  public RunnableClickListener(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onClick(View v) {
    runnable.run();
  }
}
