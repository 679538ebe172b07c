package ads.sdk;

/**
 * Stand-in for the ad SDK's start-up: there is no ad network here, so starting does nothing.
 */
public final class AdSdk {
  public static final AdSdk INSTANCE = new AdSdk();

  public void start() {
  }
}
