/*
 * Loads a CustomEventBanner class named in the config and waits briefly for it to deliver a
 * banner. configure stores the class name and creates a Handler on the calling thread's looper.
 * createView makes a fresh banner, posts the request through that Handler and blocks on a latch
 * for at most 500 ms. It returns whatever holder was stored by then.
 */
package ads.scm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import callback.AdClickCallback;

import app.support.UiUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mediation.RequestBannerRunnable;

import org.json.JSONObject;

import ads.scm.SCMView.AdHolder;

/** An ad provider that instantiates a new CustomEventBanner for each request. */
public final class CustomEventProvider extends AdProvider {
  public String clazz;
  public String extra;
  public Handler handler;

  public CustomEventProvider(Context context) {
    super(context);
  }

  @Override
  public final void configure(JSONObject conf) {
    clazz = conf.optString("clazz");
    extra = conf.optString("extra");
    handler = new Handler();
  }

  @Override
  public final int getHeight(Context context) {
    return AdMobAppBrainBannerAdapter.calcAdSize(context).getHeightInPixels(context);
  }

  @Override
  public final AdHolder createView(Context context, AdSize size, AdClickCallback onAdClickListener) {
    Activity activity = UiUtil.findActivity(context);
    if (activity == null) {
      return null;
    }

    CustomEventBanner banner;
    try {
      // Any failure, such as an unknown class, no no-argument constructor or a class that is not a
      // CustomEventBanner, gives no ad.
      banner = (CustomEventBanner) Class.forName(clazz).newInstance();
    } catch (Throwable t) {
      return null;
    }

    final AdHolder[] result = new AdHolder[1];
    final CountDownLatch latch = new CountDownLatch(1);

    handler.post(new RequestBannerRunnable(this, banner, activity, latch, result, context));
    try {
      latch.await(500, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
    }
    // Stays null on timeout, on failure, or when the wait is interrupted before a result arrives.
    return result[0];
  }
}
