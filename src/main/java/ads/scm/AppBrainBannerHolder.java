package ads.scm;

import android.content.Context;
import android.view.View;

import androidx.emoji2.text.m_2;

import app.support.PreferencesStore;
import app.support.UiUtil;

import m2.l_2;
import m2.o_2;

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
    o_2 bannerView = new o_2(context);
    bannerView.setAdId(provider.adUnit);
    // Any positive size fills the parent in that direction; zero or negative lets the banner size
    // itself.
    o_2.c_2 width = size.width > 0 ? o_2.c_2.MATCH_PARENT : o_2.c_2.RESPONSIVE;
    o_2.c_2 height = size.height > 0 ? o_2.c_2.MATCH_PARENT : o_2.c_2.RESPONSIVE;
    // The size is applied on the main thread, because getView may be called from a background load
    // task.
    UiUtil.runOnMain(new l_2(bannerView, width, height));
    PreferencesStore.instance.post(new m_2(bannerView, 1));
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
