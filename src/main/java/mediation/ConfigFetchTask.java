package mediation;

/** Fetches the mediation config for an interstitial manager */
public final class ConfigFetchTask implements Runnable {
  public final InterstitialManager manager;

  public ConfigFetchTask(InterstitialManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    // The shared cache is created lazily on first use. The second argument is the interstitial ad
    // type.
    if (MediationConfigCache.instance == null) {
      MediationConfigCache.instance = new MediationConfigCache();
    }
    // Ad type 1 is the interstitial type
    MediationConfigCache.instance.fetchConfig(manager.adType, 1,
        new InterstitialConfigCallback(manager));
  }
}
