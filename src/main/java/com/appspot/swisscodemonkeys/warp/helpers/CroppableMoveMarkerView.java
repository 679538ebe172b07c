/*
 * Draws a crop rectangle over the image shown by the marker overlay, lets a touch near its edges
 * drag those edges, and can fit the image matrix so the crop area fills the view. The crop bounds
 * live in image coordinates, and every hit test and every drawing pass maps them to screen pixels
 * through getImageToScreenMatrix. onTouchStart picks the grabbed edges and records a touch offset,
 * and onTouchMove applies them until resetDragState clears the edge flags. configureMatrix uses
 * getScaleToFitCrop only while zoomToCrop is set, and drawBackground paints the crop overlay only
 * while cropEnabled is set.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import markers.MarkerOverlayView;

import display.ScreenUtil;

/**
 * A moveMarkerView that also draws a crop rectangle.
 */
public class CroppableMoveMarkerView extends MarkerOverlayView {

  /** The smallest crop rect that the user is allowed to scale down to, in image coordinates. */
  public int minCropSize = 10;
  
  /** The crop coordinates, in image coordinates (0 to imageWidth). */
  public float cropTop = 0;
  /**
   * Until the setters run, the crop is a 100 by 100 square at the image origin.
   */
  public float cropBottom = 100;
  public float cropLeft = 0;
  public float cropRight = 100;
  
  /** Temporary float array for point mapping through matrices and other things. */
  public final float[] mappedPoints = new float[8];

  /** Dragging state for the crop rectangle. */
  public final float[] cropTouchOffset = new float[2];
  /**
   * A value of -1 means no edge is grabbed, 1 means the left or top edge and 2 means the right or
   * bottom edge; onTouchStart sets these and onTouchMove reads them.
   */
  public int horizontalDragEdge = -1;
  public int verticalDragEdge = -1;
  public boolean cropEnabled = false;
  public boolean zoomToCrop = false;

  public final Paint borderPaint = new Paint();
  public final Paint dashedPaint;
  public final Paint shadePaint;
  public final Paint handlePaint;
  
  /**
   * Stroke widths and dash lengths are multiplied by the display density, so they stay the same
   * physical size on every screen.
   */
  public CroppableMoveMarkerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);
    float density = getResources().getDisplayMetrics().density;
    borderPaint.setStrokeWidth(2f * density);

    dashedPaint = new Paint();
    dashedPaint.setColor(Color.BLACK);
    dashedPaint.setStyle(Paint.Style.STROKE);
    float dashSize = 10 * density;
    // Dash and gap are each 10 dp, drawn over the solid white border, so the outline shows up on
    // both light and dark images.
    dashedPaint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashSize}, dashSize));
    dashedPaint.setStrokeWidth(2f * density);

    shadePaint = new Paint();
    // Semi-transparent black that darkens the image outside the crop.
    shadePaint.setColor(0x88000000);
    
    handlePaint = new Paint();
    handlePaint.setColor(0xBBDDDDDD);
  }
  
  @Override
  public final void resetDragState(boolean clearMarkers) {
    super.resetDragState(clearMarkers);
    // Clearing both edges here stops later move events from resizing the crop until a new touch
    // start grabs an edge again.
    horizontalDragEdge = -1;
    verticalDragEdge = -1;
  }
  
  @Override
  public final void onTouchStart() {
    super.onTouchStart();
    // A touch that selected a marker takes priority over the crop edges.
    if (!cropEnabled || selectedMarker != null) {
      return;
    }
    mappedPoints[0] = cropLeft;
    mappedPoints[1] = cropTop;
    mappedPoints[2] = cropRight;
    mappedPoints[3] = cropBottom;
    // Only the first four slots are used here: they hold the two opposite corners, mapped to
    // screen pixels.
    getImageToScreenMatrix().mapPoints(mappedPoints);
    horizontalDragEdge = -1;
    verticalDragEdge = -1;
    float left = mappedPoints[0];
    float top = mappedPoints[1];
    float right = mappedPoints[2];
    float bottom = mappedPoints[3];
    // Grab radius is 20 dp; at density 2 a touch within 40 px of an edge grabs it. Because the
    // left and top edges are tested first, they win when the crop is narrower or shorter than
    // twice the radius.
    float cropGrabRadius = ScreenUtil.density * 20;
    if (Math.abs(getScreenTouchX() - left) < cropGrabRadius) {
      // The offset keeps the edge from jumping to the finger: with cropLeft at 50 and an image
      // touch at 55, the offset is -5, so the edge keeps that 5-unit gap while dragging.
      cropTouchOffset[0] = cropLeft - getImageTouchX();
      horizontalDragEdge = 1;
    } else if (Math.abs(getScreenTouchX() - right) < cropGrabRadius) {
      cropTouchOffset[0] = cropRight - getImageTouchX();
      horizontalDragEdge = 2;
    }
    if (Math.abs(getScreenTouchY() - top) < cropGrabRadius) {
      cropTouchOffset[1] = cropTop - getImageTouchY(); 
      verticalDragEdge = 1;
    } else if (Math.abs(getScreenTouchY() - bottom) < cropGrabRadius) {
      cropTouchOffset[1] = cropBottom - getImageTouchY();
      verticalDragEdge = 2;
    }
  }

  @Override
  public final void onTouchMove() {
    super.onTouchMove();
    
    if (horizontalDragEdge == -1 && verticalDragEdge == -1) {
      return;
    }
    
    if (horizontalDragEdge == 1) {
      // The clamp keeps at least minCropSize between opposite edges: with cropRight 100 and
      // minCropSize 10, cropLeft can go no higher than 90.
      cropLeft = Math.min(getImageTouchX() + cropTouchOffset[0], cropRight - minCropSize);
    }
    if (horizontalDragEdge == 2) {
      cropRight = Math.max(getImageTouchX() + cropTouchOffset[0], cropLeft + minCropSize);
    }
    if (verticalDragEdge == 1) {
      cropTop = Math.min(getImageTouchY() + cropTouchOffset[1], cropBottom - minCropSize);
    }
    if (verticalDragEdge == 2) {
      cropBottom = Math.max(getImageTouchY() + cropTouchOffset[1], cropTop + minCropSize);
    }
  }
  
  @Override 
  public final void configureMatrix() {
    if (!zoomToCrop) {
      super.configureMatrix();
      return;
    }

    // Reset the matrix to the identity one.
    Matrix m = imageMatrix;
    // The matrix is reset and applied before the drawable check, so a view without a drawable is
    // left with the identity matrix.
    m.reset();
    updateMatrix();
    if (getDrawable() == null) {
      return;
    }
    
    float scale = getScaleToFitCrop();
    m.postScale(scale, scale);
    updateMatrix();

    float[] translation = new float[2];
    float border = ScreenUtil.density * 8;
    float leftMargin = getPaddingLeft() + border;
    float rightMargin = getPaddingRight() + border;
    float topMargin = getPaddingTop() + border;
    float bottomMargin = getPaddingBottom() + border;
    // First, the crop's top-left corner is placed at the margins; any spare space is then split
    // evenly. For example, width 500, margins 8 each and a crop 200 wide at scale 2 (400 px) leave
    // 84 px, so 42 is added.
    translation[0] = leftMargin - cropLeft*scale;
    translation[1] = topMargin - cropTop*scale;

    float freeSpace = getWidth() - leftMargin - rightMargin - (getCropWidth()*scale);
    if (freeSpace > 0) {
      translation[0] += freeSpace/2;
    }
    freeSpace = getHeight() - topMargin - bottomMargin - (getCropHeight()*scale);
    if (freeSpace > 0) {
      translation[1] += freeSpace/2;
    }
    
    m.postTranslate(translation[0], translation[1]);
    updateMatrix();
  }
  
  public float getScaleToFitCrop() {
    float border = ScreenUtil.density * 8;
    float width = getWidth() - getPaddingRight() - getPaddingLeft();
    float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2*border;
    // Taking the smaller ratio makes the whole crop fit: with 400 px free across for a crop 200
    // wide, and 300 px free down for a crop 200 tall, the scale is min(2, 1.5) = 1.5.
    return Math.min((width - 2*border)/getCropWidth(), height/getCropHeight());
  }
  
  @Override
  public final void drawBackground(Canvas canvas) {

    if (!cropEnabled) {
      return;
    }
    mappedPoints[0] = cropLeft;
    mappedPoints[1] = cropTop;
    mappedPoints[2] = cropRight;
    mappedPoints[3] = cropBottom;
    // Slots 4 to 7 map the image's full bounds, so the shading stops at the image edge rather than
    // the view edge.
    mappedPoints[4] = 0;
    mappedPoints[5] = 0;
    mappedPoints[6] = getDrawable().getIntrinsicWidth();
    mappedPoints[7] = getDrawable().getIntrinsicHeight(); 
    getImageToScreenMatrix().mapPoints(mappedPoints);
    float left = mappedPoints[0];
    float top = mappedPoints[1];
    float right = mappedPoints[2];
    float bottom = mappedPoints[3];
    // The clip region is where the padded view area and the image on screen overlap.
    float borderLeft = Math.max(getPaddingLeft(), mappedPoints[4]);
    float borderTop = Math.max(getPaddingTop(), mappedPoints[5]);
    float borderRight = Math.min(getWidth() - getPaddingRight(), mappedPoints[6]);
    float borderBottom = Math.min(getHeight() - getPaddingBottom(), mappedPoints[7]);
    // Save and restore confine the clip to the outline and the shading; the handles are drawn
    // afterwards, so they may reach past the image edge.
    canvas.save();
    // Clip between the view and image border.
    canvas.clipRect(borderLeft, borderTop, borderRight, borderBottom);
    // Draw the crop rectangle.
    canvas.drawRect(left, top, right, bottom, borderPaint);
    canvas.drawRect(left, top, right, bottom, dashedPaint);
    // Shade out the area outside of the crop rectangle.
    canvas.drawRect(borderLeft, borderTop, borderRight, top, shadePaint);
    canvas.drawRect(borderLeft, bottom, borderRight, borderBottom, shadePaint);
    canvas.drawRect(borderLeft, top, left, bottom, shadePaint);
    canvas.drawRect(right, top, borderRight, bottom, shadePaint);
    canvas.restore();
    // Draw squares at the edges and corners of the crop area. 
    drawHandle(canvas, left, top);
    drawHandle(canvas, left, bottom);
    drawHandle(canvas, right, top);
    drawHandle(canvas, right, bottom);
    drawHandle(canvas, (left + right)/2, top);
    drawHandle(canvas, (left + right)/2, bottom);
    drawHandle(canvas, left, (top + bottom)/2);
    drawHandle(canvas, right, (top + bottom)/2);
  }
  
  public final void drawHandle(Canvas canvas, float x, float y) {
    // Half-size is 5 dp, which gives a 10 dp square centred on the point.
    float radius = ScreenUtil.density * 10/2;
    canvas.drawRect(x - radius, y - radius, x + radius, y + radius, handlePaint);
  }
  
  public float getCropBottom() {
    return cropBottom;
  }
  
  public float getCropHeight() {
    return cropBottom - cropTop;
  }
  
  public float getCropLeft() {
    return cropLeft;
  }

  public float getCropRight() {
    return cropRight;
  }

  public float getCropTop() {
    return cropTop;
  }

  public float getCropWidth() {
    return cropRight - cropLeft;
  }
  
  public void setCropBottom(float cropBottom) {
    this.cropBottom = cropBottom;
  }
  
  public void setCropEnabled(boolean cropEnabled) {
    // Redraws only when the flag actually changes.
    if (cropEnabled != this.cropEnabled) {
      this.cropEnabled = cropEnabled;
      invalidate();
    }
  }
  
  public void setCropLeft(float cropLeft) {
    this.cropLeft = cropLeft;
  }
  
  public void setCropRight(float cropRight) {
    this.cropRight = cropRight;
  }
  
  public void setCropTop(float cropTop) {
    this.cropTop = cropTop;
  }
  
  public void setMinCropSize(int minCropSize) {
    this.minCropSize = minCropSize;
  }

  /**
   * This only stores the flag; the matrix changes the next time configureMatrix runs.
   */
  public void setZoomToCrop(boolean zoomToCrop) {
    this.zoomToCrop = zoomToCrop;
  }
}
