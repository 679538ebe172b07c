package app.adgate;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video ad network behind the remove-ads offer: it loads nothing, so no
 * video is ever available and the reward listener is never called.
 */
public final class AdGateImpl implements AdGate {
  public AdGateImpl(Activity activity, RewardListener listener, String adUnitId) {
  }

  @Override
  public boolean isAvailable(Activity activity) {
    return false;
  }

  @Override
  public void show(Activity activity) {
  }
}
