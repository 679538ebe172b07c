/*
 * Handles the mediation config fetched for a mediated banner. A non-empty config records its id in
 * the stats, feeds the picker and starts loading the first adapter. A null or empty config makes
 * the banner view reset and start a new ad request, built from the session's saved callback and
 * parameters, with the task stored on the session before it starts. Results that arrive after the
 * banner is destroyed are dropped.
 */
package mediation;

import ads.banner.AdRequestParams;
import ads.banner.AdRequestTask;
import ads.banner.AdResponseHandler;
import ads.banner.BannerView;
import ads.banner.BannerView$MediationCallback;

import api.BannerAdLoader;
import api.BannerSession;

import app.support.ResultCallback;

import proto.model.MediationConfig;

import java.util.Objects;

/** Receives the mediation config for a mediated banner */
public final class ConfigCallback implements ResultCallback {
  public final MediatedBanner owner;

  public ConfigCallback(MediatedBanner owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Object result) {
    MediationConfig config = (MediationConfig) result;
    if (owner.destroyed) {
      return;
    }
    if (config != null && config.adapters.size() != 0) {
      MediationStats.getInstance().setConfigId(owner.configKey, config.configId);
      owner.picker.setConfig(config);
      owner.loadNext();
      return;
    }
    Objects.toString(config);
    // Empty config: the banner starts a new ad request of its own
    BannerView view = ((BannerView$MediationCallback) owner.listener).this$0;
    view.reset();
    BannerSession session = ((BannerAdLoader) view.adLoader).session;
    AdResponseHandler.Callback callback = session.callback;
    AdRequestParams.Builder paramsBuilder = session.paramsBuilder;
    AdRequestTask task = new AdRequestTask(callback, new AdRequestParams(paramsBuilder));
    session.task = task;
    task.start();
  }
}
