package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's AdSize, in dp; a height of -2 is the screen-dependent (smart)
 * height.
 */
public final class AdSize {
  public static final AdSize SMART_BANNER = new AdSize(-1, -2);

  public final int height;

  public AdSize(int width, int height) {
    this.height = height;
  }

  /** The height in pixels. */
  public int getHeightInPixels(Context context) {
    // A smart height is a fixed 50 dp here; the SDK picks it from the screen height.
    float dp = height == -2 ? 50 : height;
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
