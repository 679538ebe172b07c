package app.adgate;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video SDK's gate wrapper: hands each call to its delegate.
 */
public final class AdGateWrapper implements AdGate {
  public AdGate delegate;

  @Override
  public boolean isAvailable(Activity activity) {
    return delegate.isAvailable(activity);
  }

  @Override
  public void show(Activity activity) {
    delegate.show(activity);
  }
}
