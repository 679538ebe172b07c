package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the mobile-ads SDK's custom-event banner interface: a banner class, named in an ad
 * configuration, that loads its banner and reports it to the listener.
 */
public interface CustomEventBanner {
  void requestBannerAd(Context context, o5.b_2 listener, String serverParameter, b5.h_2 size,
      n5.d_2 mediationAdRequest, Bundle customEventExtras);

  void onDestroy();

  void onPause();

  void onResume();
}
