package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.support.ResultCallback;

/**
 * Runs each billing event on the main thread.
 */
public final class RunnableCallback implements ResultCallback<Runnable> {
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onResult(Runnable runnable) {
    // Always queued, so the runnable runs later even when called on the main thread.
    handler.post(runnable);
  }
}
