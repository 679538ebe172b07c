package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view: there is no ad network here, so it stays empty.
 */
public class AppBrainBanner extends FrameLayout {
  /** How the banner sizes itself in one direction. */
  public enum BannerSize { MATCH_PARENT, RESPONSIVE }

  public AppBrainBanner(Context context) {
    super(context);
  }

  /**
   * The id is ignored in this stub; the SDK's banner loads its ads for it.
   */
  public void setAdId(AdId adId) {
  }
}
