/*
 * Holds the immutable, serializable settings for one interstitial request. When built from
 * AdOptions, it copies customAnalytics, screenType and adId but always sets type and theme to
 * SMART. A second constructor copies an existing instance and gives it a new customAnalytics
 * value.
 */
package ads.banner;

import android.util.Log;

import app.support.ErrorLog;

import ads2.AdId;
import ads2.AdOptions;

import java.io.Serializable;

/**
 * Configures the options for a specific interstitial ad.
 *
 * Built from {@link AdOptions}.
 */
public final class InterstitialOptions implements Serializable
{
  public final String customAnalytics;
  public final AdOptions.AdType type;
  public final AdOptions.AdTheme theme;
  public final AdOptions.InterstitialStyle screenType;
  public final AdId adId;

  public InterstitialOptions()
  {
    // Resolves to the AdOptions constructor, so every field comes from a default AdOptions.
    this(null);
  }

  /**
   * Logs and returns null for a non-null id that is not marked interstitial. Null ids and
   * interstitial ids come back unchanged.
   */
  public static AdId validateAdId(AdId adId)
  {
    if (adId != null && !adId.interstitial)
    {
      String message = "Ad id '" + adId + "' is not an interstitial id. Using no ad id instead.";
      ErrorLog.logMessage(message);
      Log.e("AppBrain", message);
      return null;
    }
    return adId;
  }

  @Override
  public String toString()
  {
    return "InterstitialOptions{" +
        "customAnalytics='" + customAnalytics + '\'' +
        ", type=" + type +
        ", theme=" + theme +
        ", screenType=" + screenType +
        ", adId=" + adId +
        '}';
  }

  /** Constructs interstitial options with a different custom analytics value. */
  public InterstitialOptions(InterstitialOptions options, String customAnalytics)
  {
    this.customAnalytics = customAnalytics;
    this.type = options.type;
    this.theme = options.theme;
    this.screenType = options.screenType;
    this.adId = options.adId;
  }

  public InterstitialOptions(AdOptions options)
  {
    // Null options means the defaults of a new AdOptions.
    if (options == null)
    {
      options = new AdOptions();
    }
    this.customAnalytics = options.customAnalytics;
    // Type and theme ignore whatever values options holds.
    this.type = AdOptions.AdType.SMART;
    this.theme = AdOptions.AdTheme.SMART;
    this.screenType = options.screenType;
    this.adId = options.adId;
  }
}
