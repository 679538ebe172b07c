package app.ads;

import android.app.Activity;

/**
 * Stand-in for the ad network behind the interstitials and the exit sheet: no ad is ever filled,
 * so showing one shows nothing and tells the dismiss listener at once.
 */
public final class SheetController {
  public enum Kind { EXIT }

  public enum AdPlacement { IN_APP }

  public enum Mode { IN_APP }

  /** The network's settings. */
  public static final class Config {
  }

  /** Told when the ad (or, with no fill, its place) is gone. */
  public interface DismissListener {
    void onAction();
  }

  /** An ad being loaded for a placement. */
  public static class AdHandle {
  }

  /** An interstitial of one kind. */
  public static final class Interstitial extends AdHandle {
    public final Kind kind;

    Interstitial(Kind kind) {
      this.kind = kind;
    }
  }

  public static final Config DEFAULT_CONFIG = new Config();
  public static Config config;

  public static Interstitial create(Activity activity, Kind kind) {
    return new Interstitial(kind);
  }

  public static AdHandle prepare(Activity activity, AdPlacement placement) {
    return null;
  }

  public static void show(Activity activity, AdHandle ad, boolean force, boolean finishOnExit,
      DismissListener listener, Mode mode) {
    if (listener != null) {
      listener.onAction();
    }
  }
}
