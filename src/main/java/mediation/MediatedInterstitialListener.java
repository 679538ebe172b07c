package mediation;

import proto.model.AdapterConfig;

/** Listener of a mediated interstitial, holding the adapter config it was loaded from */
public final class MediatedInterstitialListener implements MediatedInterstitial.Listener {

  public final InterstitialManager manager;
  public final AdapterConfig config;
  public boolean shown;

  public MediatedInterstitialListener(InterstitialManager manager, AdapterConfig config) {
    this.manager = manager;
    this.config = config;
  }
}
