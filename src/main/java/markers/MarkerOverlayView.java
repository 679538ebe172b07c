/*
 * Draws a list of markers over a zoomable image and lets a single finger pick up and drag one of
 * them. onTouchStart picks the marker whose hit area contains the touch, choosing the nearest when
 * several match, and records where on it the finger landed. onTouchMove then maps the finger, less
 * that grab offset, back into image coordinates and moves the marker. onTouchEnd drops the
 * selection. While a marker is held, onDraw paints a magnifier-style loupe raised above the finger
 * that shows the image under the marker, with the marker drawn inside it.
 */
package markers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import app.editor.MarkerPresenter;

import display.ScreenUtil;

import imageview.ImageTransformView;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link MarkerOverlayView} manages "markers" (little pins) that are draggable by touch.
 */
public class MarkerOverlayView extends ImageTransformView implements
    ImageTransformView.SingleTouchHandler {

  /**
   * Non-null only between a touch that hit a marker and the end of that touch.
   */
  public Marker selectedMarker;
  /**
   * Keeps track of what you were most recently last selected
   */
  public Marker lastSelectedMarker;
  /**
   * Reused on every frame to place the loupe's bitmap shader, so drawing allocates no new matrix.
   */
  public final Matrix shaderMatrix = new Matrix();
  /**
   * Screen-space gap from the marker's hit point to the finger. It is kept so that dragging
   * preserves the grab point instead of snapping the marker under the finger.
   */
  public final float[] touchOffset = new float[2];
  public final float[] scratchPoints = new float[2];
  public final float[] markerPoints = new float[2];
  /**
   * Corners of the image bounds, later mapped to screen space so the loupe can be clipped to the
   * image.
   */
  public final float[] clipMin = new float[2];
  public final float[] clipMax = new float[2];
  public final ArrayList<Marker> markers = new ArrayList<>();

  public final Paint fillPaint;
  public final Paint strokePaint;
  public final Paint shadowPaint;
  public BitmapShader shader;

  public Markers markerPresenter;

  public boolean drawMarkers = true;

  public MarkerOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    fillPaint = new Paint();

    strokePaint = new Paint();
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.STROKE);
    // Two density-scaled pixels: the width of the loupe outline.
    strokePaint.setStrokeWidth(ScreenUtil.density * 2);
    strokePaint.setAntiAlias(true);

    shadowPaint = new Paint();
    shadowPaint.setColor(Color.BLACK);

    setSingleTouchHandler(this);
  }

  @Override
  public void onTouchEnd(boolean cancelled) {
    if (selectedMarker != null) {
      selectedMarker.setSelected(false);
      selectedMarker = null;
    }
    invalidate();
  }

  @Override
  public void onTouchStart() {
    // Applies the current touch to a marker that is still selected before a new one is chosen.
    moveSelectedMarker();
    float screenTouchX = getScreenTouchX();
    float screenTouchY = getScreenTouchY();
    float[] markerScreen = new float[2];
    float[] markerHit = new float[2];
    float[] touch = {screenTouchX, screenTouchY};
    Marker closest = null;
    float closestDistance = Float.MAX_VALUE;
    // Pick the hit marker closest to the touch point
    for (int i = markers.size() - 1; i >= 0; i--) {
      Marker marker = markers.get(i);
      markerScreen[0] = marker.getPosition()[0];
      markerScreen[1] = marker.getPosition()[1];
      getImageToScreenMatrix().mapPoints(markerScreen);
      markerHit[0] = markerScreen[0];
      markerHit[1] = markerScreen[1];
      // markerHit starts at the marker's screen position, and hitTest may overwrite it. Distance
      // and grab offset are measured from whatever point it holds after the call.
      if (marker.hitTest(touch, markerScreen, markerHit, this)) {
        float dx = markerHit[0] - touch[0];
        float dy = markerHit[1] - touch[1];
        float distance = (float) Math.sqrt(dy * dy + dx * dx);
        if (distance < closestDistance) {
          if (touchOffset != null) {
            // Example: a marker at screen (100,200) touched at (104,195) gives an offset of
            // (4,-5). Moving the finger to (150,250) then puts the marker at screen (146,255).
            touchOffset[0] = touch[0] - markerHit[0];
            touchOffset[1] = touch[1] - markerHit[1];
          }
          closest = marker;
          closestDistance = distance;
        }
      }
    }
    // The previous selection is cleared before being replaced.
    if (selectedMarker != null) {
      lastSelectedMarker = selectedMarker;
      selectedMarker.setSelected(false);
    }
    selectedMarker = closest;
    if (closest != null) {
      lastSelectedMarker = closest;
      closest.setSelected(true);
    }
    invalidate();
  }

  @Override
  public void onTouchMove() {
    moveSelectedMarker();
    invalidate();
  }

  /**
   * Keeps track of what you were most recently last selected
   */
  public Marker getLastSelectedMarker() {
    return lastSelectedMarker;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public void drawBackground(Canvas canvas) {
  }

  public final void drawMarker(Canvas canvas, Marker marker, boolean selected) {
    Matrix imageToScreen = getImageToScreenMatrix();
    scratchPoints[0] = marker.getPosition()[0];
    scratchPoints[1] = marker.getPosition()[1];
    imageToScreen.mapPoints(scratchPoints);
    if (selected) {
      // A held marker is drawn 75 dp higher, which is the center of the loupe, so it stays visible
      // above the finger.
      scratchPoints[1] -= 75 * ScreenUtil.density; // translate up a bit
    }
    marker.draw(
        canvas, imageToScreen, scratchPoints,
        imageToScreen.mapRadius(1), selected);
  }

  public final void moveSelectedMarker() {
    scratchPoints[0] = getScreenTouchX() - touchOffset[0];
    scratchPoints[1] = getScreenTouchY() - touchOffset[1];
    getScreenToImageMatrix().mapPoints(scratchPoints);
    if (selectedMarker != null) {
      selectedMarker.setPosition(scratchPoints[0], scratchPoints[1]);
      Markers markerPresenter = this.markerPresenter;
      if (markerPresenter != null) {
        ((MarkerPresenter) markerPresenter).session.colorUpdater.updateColors();
      }
      invalidate();
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!drawMarkers) {
      return;
    }
    drawBackground(canvas);
    for (Marker marker : markers) {
      drawMarker(canvas, marker, false);
    }
    if (selectedMarker != null && selectedMarker.isActive()) {
      final float verticalOffset = 75 * ScreenUtil.density; // move marker up
      final float circleRadius = 50 * ScreenUtil.density;
      // This is where we draw the loupe when dragging. (Uses a local BitmapShader drawn to canvas)
      Matrix localMatrix = shaderMatrix;
      localMatrix.set(getImageToScreenMatrix());
      localMatrix.postTranslate(0, -verticalOffset);
      shader.setLocalMatrix(localMatrix);

      markerPoints[0] = selectedMarker.getPosition()[0];
      markerPoints[1] = selectedMarker.getPosition()[1];
      getImageToScreenMatrix().mapPoints(markerPoints);

      // Shadow
      canvas.drawCircle(
          markerPoints[0], markerPoints[1] - verticalOffset, circleRadius, shadowPaint);

      // Circle portion of bitmap
      canvas.save();
      clipMin[0] = clipMin[1] = 0;
      clipMax[0] = getDrawable().getIntrinsicWidth();
      clipMax[1] = getDrawable().getIntrinsicHeight();
      getImageToScreenMatrix().mapPoints(clipMin);
      getImageToScreenMatrix().mapPoints(clipMax);
      // Clipping to the shifted image bounds keeps the loupe from painting clamped edge pixels
      // beyond the image.
      canvas.clipRect(
          clipMin[0], clipMin[1] - verticalOffset,
          clipMax[0], clipMax[1] - verticalOffset);
      // The layering order is shadow, image circle, raised marker and outline, so each drawn item
      // covers the one before.
      canvas.drawCircle(
          markerPoints[0], markerPoints[1] - verticalOffset, circleRadius, fillPaint);
      canvas.restore();

      // Selected marker, drawn raised inside the loupe
      drawMarker(canvas, selectedMarker, true);

      // Outline of the loupe
      canvas.drawCircle(
          markerPoints[0], markerPoints[1] - verticalOffset, circleRadius, strokePaint);
    }
  }

  public void setBitmap(Bitmap bitmap) {
    super.setDrawable(new BitmapDrawable(getResources(), bitmap));
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    fillPaint.setShader(shader);
  }

  /**
   * Whether to draw markers
   */
  public void setDrawMarkers(boolean drawMarkers) {
    // Redraws only when the value actually changes.
    if (this.drawMarkers != drawMarkers) {
      this.drawMarkers = drawMarkers;
      invalidate();
    }
  }

  public void setMarkerPresenter(Markers markerPresenter) {
    this.markerPresenter = markerPresenter;
  }
}
