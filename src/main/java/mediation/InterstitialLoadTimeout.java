/*
 * Runs after an interstitial's load timeout and acts only if the interstitial is still LOADING. It
 * marks it LOADING_TIMEOUT, so it may still finish later but no longer blocks loadNext. It then
 * reports a TIMEOUT failure for its config token and asks the manager to try the next adapter.
 */
package mediation;

import android.util.Log;

/** Called when there is a request timeout */
public final class InterstitialLoadTimeout implements Runnable {
  public final MediatedInterstitial interstitial;

  public InterstitialLoadTimeout(MediatedInterstitial interstitial) {
    this.interstitial = interstitial;
  }

  @Override
  public void run() {
    if (interstitial.state != MediatedInterstitial.State.LOADING) {
      return;
    }
    interstitial.state = MediatedInterstitial.State.LOADING_TIMEOUT;
    Log.d("AppBrain", "Timeout loading mediated interstitial from "
        .concat(com.google.android.gms.internal.ads.b_2.i(interstitial.config.getNetwork())));
    LoadFailure failure = LoadFailure.TIMEOUT;
    MediatedInterstitialListener listener = (MediatedInterstitialListener) interstitial.listener;
    InterstitialManager manager = listener.manager;
    MediationStats.getInstance().reportFailure(manager.configKey, listener.config.token, failure);
    manager.loadNext();
  }
}
