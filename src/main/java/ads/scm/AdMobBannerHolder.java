/*
 * Turns a mediation provider's unit id into an AdMob AdView that starts loading at once, and
 * passes an SCMView's remove, pause and resume events on to that view. getView sets the banner
 * size from the requested pixel size when both sides are positive, and otherwise from the
 * adapter's computed size. It adds any registered test device ids, starts the request and returns
 * the view before the ad arrives.
 */
package ads.scm;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import display.ScreenUtil;

import java.util.Set;

import mediation.TestDevices;

import ads.scm.AdProvider.AdSize;
import ads.scm.AdProviderRegistry.MediationProvider;
import ads.scm.SCMView.AdHolder;

public final class AdMobBannerHolder implements AdHolder {
  public AdMobBannerHolder(MediationProvider provider, Activity activity, AdSize size, Context context) {
    this.config = provider;
    this.activity = activity;
    this.size = size;
    this.context = context;
  }

  public final MediationProvider config;
  public final Activity activity;
  public final AdSize size;
  public final Context context;

  @Override
  public final View getView() {
    BaseAdView view = new AdView(activity);
    view.setAdUnitId(config.unitId);
    if (size.width > 0 && size.height > 0) {
      // Converts the pixel sizes to dp, keeping non-zero sizes non-zero.
      float widthPx = size.width;
      // Example: 320 pixels at density 2.0 rounds to 160 dp, while 1 pixel at density 3.0 rounds
      // to 0 and is raised to 1 below.
      int width = Math.round(widthPx / ScreenUtil.density);
      if (width == 0) {
        if (widthPx > 0) {
          width = 1;
        } else if (widthPx < 0) {
          width = -1;
        }
      }
      float heightPx = size.height;
      int height = Math.round(heightPx / ScreenUtil.density);
      if (height == 0) {
        if (heightPx > 0) {
          height = 1;
        } else if (heightPx < 0) {
          height = -1;
        }
      }
      view.setAdSize(new com.google.android.gms.ads.AdSize(width, height));
    } else {
      // A 0 side means auto size, so a request that is not positive on both sides hands the whole
      // size to the adapter.
      view.setAdSize(AdMobAppBrainBannerAdapter.calcAdSize(context));
    }
    AdRequest.Builder builder = new AdRequest.Builder();
    Set<String> testDeviceIds = TestDevices.INSTANCE.ids.get();
    if (testDeviceIds != null && testDeviceIds.size() > 0) {
      for (String deviceId : testDeviceIds) {
        builder.params.testDeviceIds.add(deviceId);
      }
    }
    view.loadAd(new AdRequest(builder));
    return view;
  }

  @Override
  public final void onRemoved(View view) {
    if (view instanceof AdView) {
      AdView adView = (AdView) view;
      // SCMView calls this just before it removes the view, so the child views are cleared and the
      // AdView is destroyed while it is still attached.
      adView.removeAllViews();
      adView.destroy();
    }
  }

  @Override
  public final void onPaused(View view) {
    if (view instanceof AdView) {
      ((AdView) view).pause();
    }
  }

  @Override
  public final void onResumed(View view) {
    if (view instanceof AdView) {
      ((AdView) view).resume();
    }
  }
}
