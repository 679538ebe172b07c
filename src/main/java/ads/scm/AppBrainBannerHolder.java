/*
 * Wraps an AppBrain ad unit as an AdHolder. getView builds an AppBrainBanner for the unit, hands
 * its sizing to the main thread and its request to PreferencesStore, and returns the banner before
 * either one runs; the lifecycle hooks do nothing.
 */
package ads.scm;

import android.content.Context;
import android.view.View;

import app.support.PreferencesStore;
import app.support.UiUtil;

import com.appbrain.AppBrainBanner;
import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.BannerRequestTask;
import com.appbrain.BannerSizeTask;

import ads.scm.AdProvider.AdSize;
import ads.scm.AdProviderRegistry.AdUnitProvider;
import ads.scm.SCMView.AdHolder;

public final class AppBrainBannerHolder implements AdHolder {
  public AppBrainBannerHolder(AdUnitProvider provider, Context context, AdSize size) {
    this.provider = provider;
    this.context = context;
    this.size = size;
  }

  public final AdUnitProvider provider;
  public final Context context;
  public final AdSize size;

  @Override
  public final View getView() {
    AppBrainBanner bannerView = new AppBrainBanner(context);
    bannerView.setAdId(provider.adUnit);
    // A positive requested side fills the parent and 0 means responsive, so BannerLoadTask's 0 by
    // 0 size makes both sides responsive.
    BannerSize width = size.width > 0 ? BannerSize.MATCH_PARENT : BannerSize.RESPONSIVE;
    BannerSize height = size.height > 0 ? BannerSize.MATCH_PARENT : BannerSize.RESPONSIVE;
    UiUtil.runOnMain(new BannerSizeTask(bannerView, width, height));
    PreferencesStore.instance.post(new BannerRequestTask(bannerView, 1));
    return bannerView;
  }

  @Override
  public final void onRemoved(View view) {
  }

  @Override
  public final void onPaused(View view) {
  }

  @Override
  public final void onResumed(View view) {
  }
}
