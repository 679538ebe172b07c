package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for the mobile-ads SDK's CustomEventBannerListener.
 */
public interface CustomEventBannerListener {
  void onAdClicked();

  void onAdFailedToLoad(int errorCode);

  void onAdLoaded(View view);
}
