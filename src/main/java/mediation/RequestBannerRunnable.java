/*
 * Performs one custom-event banner request. The constructor only stores its arguments. run() hands
 * the banner a LoadListener built over the shared latch and result array, the ad size that
 * calcAdSize computes for the given context, the provider's extra value and empty request objects.
 */
package mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import ads.scm.CustomEventProvider;
import ads.scm.LoadListener;
import ads.scm.SCMView.AdHolder;
import app.support.ErrorLog;

import java.util.concurrent.CountDownLatch;

/**
 * Asks a custom-event banner for its ad; the LoadListener puts it into result and releases the
 * waiting thread. A banner that fails to start releases it at once.
 */
public final class RequestBannerRunnable implements Runnable {
  public final CustomEventProvider provider;
  public final CustomEventBanner banner;
  public final Activity activity;
  public final CountDownLatch latch;
  public final AdHolder[] result;
  public final Context context;

  public RequestBannerRunnable(CustomEventProvider provider, CustomEventBanner banner, Activity activity,
      CountDownLatch latch, AdHolder[] result, Context context) {
    this.provider = provider;
    this.banner = banner;
    this.activity = activity;
    this.latch = latch;
    this.result = result;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      banner.requestBannerAd(activity, new LoadListener(latch, result), provider.extra,
          AdMobAppBrainBannerAdapter.calcAdSize(context), new MediationAdRequest(), new Bundle());
    } catch (Exception e) {
      // The log message names the provider's class so the failing adapter can be found. The
      // countDown below must stay in this catch: otherwise a throwing banner would leave the latch
      // one count higher than a load that reaches the listener does.
      ErrorLog.logException("custom event banner " + provider.clazz, e);
      latch.countDown();
    }
  }
}
