package adsclient;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's start-up (MobileAds.initialize): there is no ad network
 * here, so there is nothing to start.
 */
public final class MobileAdsSettingManager {
  private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

  public static MobileAdsSettingManager getInstance() {
    return INSTANCE;
  }

  public void initialize(Context context) {
  }
}
