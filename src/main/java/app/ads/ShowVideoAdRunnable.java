package app.ads;

import com.zalnonex.ads.RemoveAds;

/**
 * Offers the rewarded video in place of the purchase.
 */
public final class ShowVideoAdRunnable implements Runnable {
  public final RemoveAds<?> removeAds;

  public ShowVideoAdRunnable(RemoveAds<?> removeAds) {
    this.removeAds = removeAds;
  }

  @Override
  public void run() {
    // A new dialog on each run, added under the tag "remove_ads".
    new RemoveAds.RemoveAdsDialogFragment().show(removeAds.activity.getSupportFragmentManager(), "remove_ads");
  }
}
