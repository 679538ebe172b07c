package com.appbrain.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the ad SDK's banner adapter: only its banner size for the screen, 320 x 50 dp, or
 * 728 x 90 dp on screens at least 728 dp wide.
 */
public final class AdMobAppBrainBannerAdapter {
  public static AdSize calcAdSize(Context context) {
    android.content.res.Configuration config = context.getResources().getConfiguration();
    return config.screenWidthDp >= 728 ? new AdSize(728, 90) : new AdSize(320, 50);
  }
}
