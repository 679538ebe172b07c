package util;

import android.content.res.Resources;

/**
 * The screen density (pixels per dp) that the views scale their strokes and touch radii by.
 */
public final class DensityUtil {
  public static float density = Resources.getSystem().getDisplayMetrics().density;
}
