package app.adgate;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video ad network's gate: a rewarded video that, once watched, calls
 * its RewardListener. No ad is ever filled here.
 */
public interface AdGate {
  /** Told when the user has watched the video to the end. */
  interface RewardListener {
    void onRewarded();
  }

  boolean isAvailable(Activity activity);

  void show(Activity activity);
}
