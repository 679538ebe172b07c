package markers;

import android.graphics.Canvas;
import android.graphics.Matrix;

import imageview.ImageTransform;

/**
 * A draggable pin whose position is kept in image coordinates.
 */
public interface Marker {
  float[] getPosition();

  void setPosition(float x, float y);

  /**
   * The position argument is already in screen coordinates and may differ from getPosition().
   */
  void draw(Canvas canvas, Matrix transform, float[] position, float scale, boolean selected);
  void setSelected(boolean selected);

  /**
   * Hit test for a touch at {@code screenCoordinates} against the marker drawn at
   * {@code positionOutput} <em>in screen coordinates</em>. Returns true on a hit.
   */
  boolean hitTest(
      float[] screenCoordinates,
      float[] positionOutput, float[] markerOutput, ImageTransform transform);


  boolean isActive();
}
