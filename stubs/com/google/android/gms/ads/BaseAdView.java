package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile-ads SDK's banner view (BaseAdView): there is no ad network here, so a
 * load request is never filled and the view stays empty.
 */
public class BaseAdView extends FrameLayout {
  public BaseAdView(Context context) {
    super(context);
  }

  /**
   * Ignored here; the SDK throws when the unit id is set a second time.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize size) {
  }

  /** Loads an ad: no fill. */
  public void loadAd(AdRequest request) {
  }
}
