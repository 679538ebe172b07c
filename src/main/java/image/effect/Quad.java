package image.effect;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The four corners of a rectangle, optionally moved through a matrix. Bitmap effects keep their
 * outline in it.
 */
public final class Quad {
  public final float[] corners;

  public Quad(RectF rect) {
    // The corners are x,y pairs in the order left-top, right-top, right-bottom, left-bottom.
    corners = new float[] {
        rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
  }

  public Quad(Quad quad, Matrix matrix) {
    // mapPoints works in place, so the array is cloned to leave the source quad unchanged.
    corners = quad.corners.clone();
    matrix.mapPoints(corners);
  }
}
