/*
 * Supplies concrete markers for the overlay view. Each marker keeps its own image-space position
 * and a white stroke paint sized by a fixed scale factor. The shared base class draws the
 * subclass's shape, then a crosshair, then the label beneath the shape when selected. It hit-tests
 * with a screen-space box that is centered on the marker and as large as its scaled size. The oval
 * variant draws an ellipse of that size. The arc variant draws a cup-shaped arc above its point,
 * hides the crosshair and uses a taller hit area that extends mostly upward.
 */
package markers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import imageview.ImageTransform;

public final class MarkerShapes {

  /**
   * Base {@link Marker} implementation - draws a crosshair; subclasses draw the shape.
   */
  public static class BaseMarker implements Marker {

    public final float[] position = new float[2];
    /**
     * After construction these hold the given size multiplied by scale and are read as screen
     * pixels. They do not change with image zoom.
     */
    public float width = 40, height = 40;
    public final String label;
    public final Paint paint;

    public void drawCrosshair(Canvas canvas, float[] position) {
      float r = 5 * scale;
      canvas.drawLine(position[0] - r, position[1], position[0] + r, position[1], paint);
      canvas.drawLine(position[0], position[1] - r, position[0], position[1] + r, paint);
    }

    /**
     * Subclasses must override this, because draw calls it on every frame.
     */
    public void drawShape(Canvas canvas, float[] position) {
      throw null;
    }

    public BaseMarker(float x, float y, String label, float width, float height,
        float scale) {
      position[0] = x;
      position[1] = y;
      this.label = label;
      this.paint = createPaint(scale);
      Paint outlinePaint = createPaint(scale);
      outlinePaint.setColor(Color.BLACK);
      outlinePaint.setStrokeWidth(2 * Math.max(1, 2 * scale));
      this.scale = scale;
      this.width = width * scale;
      this.height = height * scale;
    }

    @Override
    public final float[] getPosition() {
      return position;
    }

    @Override
    public final void setSelected(boolean selected) {
    }

    /**
     * Always true, so the overlay draws the loupe whenever one of these markers is held.
     */
    @Override
    public final boolean isActive() {
      return true;
    }

    @Override
    public final void setPosition(float x, float y) {
      position[0] = x;
      position[1] = y;
    }

    @Override
    public final void draw(Canvas canvas, Matrix transform, float[] position, float scale,
        boolean selected) {
      // The transform and scale arguments are ignored, and sizes come from this marker's own
      // scale.
      drawShape(canvas, position);
      drawCrosshair(canvas, position);
      if (selected && label != null) {
        paint.setStyle(Paint.Style.FILL);
        float textWidth = paint.measureText(label);
        float textHeight = paint.getTextSize();
        canvas.drawText(label, position[0] - textWidth / 2, position[1] + textHeight + height / 2,
            paint);
        // The shared paint is set back to stroke so later shape and crosshair drawing still
        // outlines.
        paint.setStyle(Paint.Style.STROKE);
      }
    }

    @Override
    public boolean hitTest(
        float[] screenCoordinates,
        float[] positionOutput, float[] markerOutput,
        ImageTransform transform) {
      // Example: with width 40 and scale 2, width becomes 80, so a touch hits when it lies within
      // 40 px of the center horizontally and within the same vertical limit.
      return Math.abs(screenCoordinates[0] - positionOutput[0]) < (width / 2) &&
          Math.abs(screenCoordinates[1] - positionOutput[1]) < (height / 2);
    }

    public final float scale;
  }

  public static Paint createPaint(float scale) {
    Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    // The stroke never drops below 1 px, even for scales under 0.5.
    paint.setStrokeWidth(Math.max(1, 2 * scale));
    paint.setTextSize(11 * scale);
    paint.setAntiAlias(true);
    return paint;
  }

  public static final class OvalMarker extends BaseMarker {

    public OvalMarker(float x, float y, String label, float width, float height, float scale) {
      super(x, y, label, width, height, scale);
    }

    @Override
    public final void drawShape(Canvas canvas, float[] position) {
      RectF outer = new RectF(
          (position[0] - width / 2), (position[1] - height / 2),
          (position[0] + width / 2), (position[1] + height / 2));
      canvas.drawOval(outer, paint);
    }
  }

  public static final class ArcMarker extends BaseMarker {

    public ArcMarker(float x, float y, String label, float width, float height, float scale) {
      super(x, y, label, width, height, scale);
    }

    @Override
    public final boolean hitTest(
        float[] screenCoordinates, float[] positionOutput, float[] markerOutput,
        ImageTransform transform) {
      float dx = screenCoordinates[0] - positionOutput[0];
      float dy = screenCoordinates[1] - positionOutput[1];
      if (Math.abs(dx) < (width / 2)) {
        // Example: with height 80, a hit reaches from 80 px above the point down to 40 px below
        // it, which covers the arc drawn above.
        if (-dy < height && dy < (height * 0.5)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public final void drawShape(Canvas canvas, float[] position) {
      RectF outer = new RectF(
          (position[0] - width / 2), (position[1] - height * 2),
          (position[0] + width / 2), (position[1]));
      // The arc runs from 130° back to 50°, which is the lower part of an oval whose bottom
      // touches the marker point, giving a cup shape.
      canvas.drawArc(outer, 130, -80, false, paint);
    }

    @Override
    public final void drawCrosshair(Canvas canvas, float[] position) {
    }
  }

}
