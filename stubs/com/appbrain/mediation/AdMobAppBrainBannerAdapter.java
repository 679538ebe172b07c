package com.appbrain.mediation;

import android.content.Context;

import b5.h_2;

/**
 * Stand-in for the ad SDK's banner adapter: only its banner size for the screen, 320 x 50 dp, or
 * 728 x 90 dp on screens at least 728 dp wide.
 */
public final class AdMobAppBrainBannerAdapter {
  public static h_2 calcAdSize(Context context) {
    android.content.res.Configuration config = context.getResources().getConfiguration();
    return config.screenWidthDp >= 728 ? new h_2(728, 90) : new h_2(320, 50);
  }
}
