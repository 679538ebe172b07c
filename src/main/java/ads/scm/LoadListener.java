/*
 * Passes a custom event banner's callbacks to a waiting thread. A loaded view is stored as a
 * ViewAdHolder in result[0], and both a load and a failure release the latch so the waiter stops
 * early.
 */
package ads.scm;

import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.concurrent.CountDownLatch;

import ads.scm.SCMView.AdHolder;

public final class LoadListener implements CustomEventBannerListener {
  public final CountDownLatch latch;
  public final AdHolder[] result;

  public LoadListener(CountDownLatch latch, AdHolder[] result) {
    this.latch = latch;
    this.result = result;
  }

  @Override
  public final void onAdClicked() {
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    latch.countDown();
  }

  @Override
  public final void onAdLoaded(View view) {
    result[0] = new ViewAdHolder(view);
    latch.countDown();
  }
}
