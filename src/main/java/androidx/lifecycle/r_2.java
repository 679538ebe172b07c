package androidx.lifecycle;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The program's own quad (not an androidx class): the four corners of a rectangle, optionally
 * moved through a matrix. Bitmap effects keep their outline in it.
 */
public final class r_2 {
  public final float[] corners;

  public r_2(RectF rect) {
    corners = new float[] {
        rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
  }

  public r_2(r_2 quad, Matrix matrix) {
    corners = quad.corners.clone();
    matrix.mapPoints(corners);
  }
}
