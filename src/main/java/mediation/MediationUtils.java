package mediation;

import android.util.Log;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import api.AdId;

import protolite.MessageFactory;

import requests.AdRequest;

/** Class with mediation utility methods */
public final class MediationUtils {
  public static final int NONE = 0;

  /**
   * The class must have a public no-argument constructor. Any failure, including a missing class
   * or a linkage error, is logged and yields null, so an adapter whose library is absent is
   * treated as not found.
   */
  public static <T> T createInstance(String className) {
    try {
      @SuppressWarnings("unchecked")
      T ret = (T) Class.forName(className).newInstance();
      return ret;
    } catch (Throwable e) {
      Log.i("AppBrain", "Could not create " + className + ", " + e);
      return null;
    }
  }

  /**
   * Builds the mediation request for the given ad and ad type, or returns null when mediation is
   * not enabled for that type.
   */
  public static AdRequest buildRequest(AdId adId, int adType) {
    // An ad type of 0 is rejected before the switch, so callers never pass 0 as a valid type.
    if (adType == 0) {
      throw new NullPointerException();
    }
    boolean enabled;
    // Type 1 reads the interstitial flag and type 2 the banner flag. Any other type returns null.
    switch (adType - 1) {
      case 0:
        enabled = adId.interstitialMediation;
        break;
      case 1:
        enabled = adId.bannerMediation;
        break;
      default:
        com.google.android.gms.internal.clearcut.a_2.j(adType);
        return null;
    }
    if (enabled) {
      MessageFactory.Builder builder = AdRequest.newBuilder();
      // Each field write must be preceded by copyOnWrite so the builder's instance can be
      // modified.
      builder.copyOnWrite();
      AdRequest typed = (AdRequest) builder.instance;
      // Bit 1 marks the type field as set and bit 2 the id field. Without these bits the values
      // are not treated as present.
      typed.bitField0 |= 1;
      typed.type = com.google.android.gms.internal.clearcut.a_2.e(adType);
      int id = adId.value;
      builder.copyOnWrite();
      AdRequest withId = (AdRequest) builder.instance;
      withId.bitField0 |= 2;
      withId.adId = id;
      return (AdRequest) builder.build();
    }
    com.google.android.gms.internal.clearcut.a_2.j(adType);
    return null;
  }

  /** Wraps a banner adapter together with its ad network type. */
  public static final class BannerAdapterHolder {
    public final AppBrainBannerAdapter adapter;
    public final int adType;

    public BannerAdapterHolder(AppBrainBannerAdapter adapter, int adType) {
      this.adapter = adapter;
      this.adType = adType;
    }

    /** Tries to destroy the adapter, logging if there is an error. */
    public void destroy() {
      try {
        adapter.onDestroy();
      } catch (Throwable e) {
        Log.i("AppBrain", "Error destroying banner: "
            + com.google.android.gms.internal.ads.b_2.i(adType) + ", " + e);
      }
    }

    @Override
    public String toString() {
      return com.google.android.gms.internal.ads.b_2.i(adType).concat(" adapter (safely wrapped)");
    }
  }

  /** Wraps an interstitial adapter together with its ad network type. */
  public static final class InterstitialAdapterHolder {
    public final AppBrainInterstitialAdapter adapter;
    public final int adType;

    public InterstitialAdapterHolder(AppBrainInterstitialAdapter adapter, int adType) {
      this.adapter = adapter;
      this.adType = adType;
    }
  }
}
