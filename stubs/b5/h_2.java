package b5;

import android.content.Context;

/**
 * Stand-in for the mobile-ads SDK's AdSize, in dp; a height of -2 is the screen-dependent (smart)
 * height.
 */
public final class h_2 {
  public static final h_2 i = new h_2(-1, -2);

  public final int height;

  public h_2(int width, int height) {
    this.height = height;
  }

  /** The height in pixels. */
  public int a(Context context) {
    float dp = height == -2 ? 50 : height;
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
