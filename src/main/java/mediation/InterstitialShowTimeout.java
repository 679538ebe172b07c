/*
 * Runs after an interstitial was asked to open and acts only if it is still OPENING. It then logs
 * and, under the stats lock, adds event code 5 for the adapter's token to the manager's stats
 * record; it doesn't change the interstitial's state or notify any listener.
 */
package mediation;

import android.util.Log;

import protolite.AdapterMetadata;

/** Called when an interstitial takes too long to open */
public final class InterstitialShowTimeout implements Runnable {
  public final MediatedInterstitial interstitial;

  public InterstitialShowTimeout(MediatedInterstitial interstitial) {
    this.interstitial = interstitial;
  }

  @Override
  public void run() {
    if (interstitial.state != MediatedInterstitial.State.OPENING) {
      return;
    }
    Log.d("AppBrain", "Timeout showing mediated interstitial from "
        .concat(com.google.android.gms.internal.ads.b_2.i(interstitial.config.getNetwork())));
    MediatedInterstitialListener listener = (MediatedInterstitialListener) interstitial.listener;
    MediationStats stats = MediationStats.getInstance();
    String key = listener.manager.configKey;
    AdapterMetadata token = listener.config.token;
    synchronized (stats) {
      MediationStats.Record stat = stats.findRecord(key);
      if (stat != null) {
        stat.addEvent(token, 5);
        stats.update(stat);
      }
    }
  }
}
