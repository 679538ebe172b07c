/*
 * Receives one banner adapter's callbacks and moves its slot through the mediated banner's states.
 * Loading ends in LOADED or DESTROYED, but only from LOADING or TIMEOUT, so a late or repeated
 * callback is ignored, and a click counts only once the slot is loaded. A success records fill
 * statistics, makes this adapter the banner's current one, hands its view on and schedules the
 * next refresh. A failure destroys the adapter and hands control back to the owner so it can try
 * another adapter.
 */
package mediation;

import android.util.Log;
import android.view.View;

import com.appbrain.mediation.AppBrainBannerAdapter;

import ads.banner.BannerView$MediationCallback;

import app.support.Logger;
import app.support.UiUtil;

import protolite.AdapterMetadata;

import proto.model.AdapterConfig;

/**
 * Listener for mediated banner ad events. All methods are called from the ui thread.
 */
public final class BannerAdapterListener implements AppBrainBannerAdapter.BannerListener {

  public final MediatedBanner owner;
  public final MediatedBanner.BannerSlot slot;
  public final AdapterConfig response;

  public BannerAdapterListener(MediatedBanner owner, MediatedBanner.BannerSlot slot,
      AdapterConfig response) {
    this.owner = owner;
    this.slot = slot;
    this.response = response;
  }

  @Override
  public void onClick() {
    Logger.check("Not on UI thread when expected to!", UiUtil.isOnMainThread());
    if (slot.state != MediatedBanner.BannerState.LOADED) {
      // The ad should not be clicked in this current state
      return;
    }
    Log.d("AppBrain", "Mediated banner from "
        + com.google.android.gms.internal.ads.b_2.i(response.getNetwork()) + " clicked");
    MediationStats.getInstance().reportClick(owner.configKey);
    ((BannerView$MediationCallback) owner.listener).this$0.adListener.onAdClicked();
  }

  @Override
  public void onFailed(LoadFailure error) {
    Logger.check("Not on UI thread when expected to!", UiUtil.isOnMainThread());
    // A slot that already timed out may still fail late; it is destroyed and reported just like
    // one that was still loading.
    if (slot.state != MediatedBanner.BannerState.LOADING
        && slot.state != MediatedBanner.BannerState.TIMEOUT) {
      return;
    }
    slot.adapter.destroy();
    slot.state = MediatedBanner.BannerState.DESTROYED;
    // Only a no-fill answer clears expectingFill; errors and timeouts leave it as it was.
    if (error == LoadFailure.NO_FILL) {
      owner.expectingFill = false;
    }
    owner.onAdapterFailed(response, error);
  }

  @Override
  public void onLoaded() {
    Logger.check("Not on UI thread when expected to!", UiUtil.isOnMainThread());
    if (slot.state != MediatedBanner.BannerState.LOADING
        && slot.state != MediatedBanner.BannerState.TIMEOUT) {
      // Do not fill twice
      return;
    }
    Log.d("AppBrain", "Successfully loaded mediated banner from "
        .concat(com.google.android.gms.internal.ads.b_2.i(response.getNetwork())));
    // Set before the owner is notified, so a second onLoaded from this adapter returns at the
    // state check above.
    slot.state = MediatedBanner.BannerState.LOADED;
    owner.onAdapterLoaded();
    MediationStats stats = MediationStats.getInstance();
    stats.reportFill(owner.configKey);
    String key = owner.configKey;
    AdapterMetadata token = response.token;
    // The record lookup and update happen under the stats lock; event code 1 is added for this
    // adapter's token.
    synchronized (stats) {
      MediationStats.Record stat = stats.findRecord(key);
      if (stat != null) {
        stat.addEvent(token, 1);
        stats.update(stat);
      }
    }
    owner.currentAdapter = slot.adapter;
    View view = owner.currentAdapter.adapter.getView();
    ((BannerView$MediationCallback) owner.listener).onBannerView(view);
    // Each successful load schedules the owner's refresh after refreshDelay.
    UiUtil.postToMainDelayed(owner.refreshRunnable, owner.refreshDelay);
  }
}
