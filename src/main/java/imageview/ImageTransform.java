package imageview;

import android.graphics.Matrix;

/**
 * A view that shows an image through a matrix: maps image coordinates to screen coordinates and
 * back.
 */
public interface ImageTransform {
  /**
   * The two matrices are inverses of each other. Touch handling maps screen points back into the
   * image.
   */
  Matrix getImageToScreenMatrix();

  Matrix getScreenToImageMatrix();
}
