package mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the ad SDK's custom-event banner request: the banner is never filled, so the
 * result stays empty and the waiting thread is released at once.
 */
public final class RequestBannerRunnable implements Runnable {
  public final CountDownLatch latch;

  public RequestBannerRunnable(Object provider, CustomEventBanner banner, Activity activity,
      CountDownLatch latch, Object[] result, Context context) {
    this.latch = latch;
  }

  @Override
  public void run() {
    Log.d("Ads", "custom-event banner: no fill");
    latch.countDown();
  }
}
