package display;

import android.content.res.Resources;

/**
 * Screen density and dp conversion. settingsChangedAt is the time (ms) the display settings last
 * changed; ad slots reload their settings after it.
 */
public final class ScreenUtil {
  /**
   * Read once, at class load, from the system resources.
   */
  public static float density = Resources.getSystem().getDisplayMetrics().density;
  public static long settingsChangedAt;

  public static int dpToPx(float dp) {
    // Rounds to the nearest pixel. For example, density 2.75 and 10 dp give 27.5, which becomes 28
    // px.
    return Math.round(dp * density);
  }
}
