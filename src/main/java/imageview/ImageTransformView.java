/*
 * Every change to imageMatrix goes through updateMatrix, which keeps inverseMatrix matching so a
 * touch can be mapped back into image pixels. configureMatrix refits the image whenever the view
 * size or drawable changes, discarding any zoom. Touches follow two flags. dragging covers a
 * one-finger drag reported to the handler. zooming covers a pinch, which a second finger starts
 * after cancelling the drag. Lifting or cancelling clears both.
 */
package imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a drawable through {@link #imageMatrix} (image to screen). One finger is handed to the
 * {@link SingleTouchHandler}; two fingers pan and zoom the image.
 */
public class ImageTransformView extends View implements ImageTransform {

  /** Callbacks for a one-finger drag; the touch position is read with getScreenTouchX() etc. */
  public interface SingleTouchHandler {
    void onTouchStart();

    void onTouchMove();

    /** {@code cancelled} is true when the drag ended without the finger being lifted. */
    void onTouchEnd(boolean cancelled);
  }

  /**
   * Changed in place and handed out by getImageToScreenMatrix, so whoever changes it must call
   * updateMatrix afterwards.
   */
  public final Matrix imageMatrix = new Matrix();
  /**
   * This is identity whenever imageMatrix cannot be inverted, for example after a zero scale.
   */
  public final Matrix inverseMatrix = new Matrix();
  /**
   * Scratch pair shared by getImageTouchX and getImageTouchY; each call overwrites it.
   */
  public final float[] touchPoint = new float[2];
  public Drawable drawable;
  public SingleTouchHandler singleTouchHandler;
  public float screenTouchX;
  public float screenTouchY;
  public boolean dragging;
  public boolean zooming;
  public float lastMidX;
  public float lastMidY;
  public float lastSpan;

  public ImageTransformView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    if (drawable != null) {
      // Bounds at intrinsic size let onDraw work in image pixels, with all placement coming from
      // imageMatrix.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
    configureMatrix();
  }

  public Drawable getDrawable() {
    return drawable;
  }

  public void setSingleTouchHandler(SingleTouchHandler singleTouchHandler) {
    this.singleTouchHandler = singleTouchHandler;
  }

  @Override
  public Matrix getImageToScreenMatrix() {
    return imageMatrix;
  }

  @Override
  public Matrix getScreenToImageMatrix() {
    return inverseMatrix;
  }

  /** Call after each change of imageMatrix: refreshes the inverse and redraws. */
  public void updateMatrix() {
    if (!imageMatrix.invert(inverseMatrix)) {
      inverseMatrix.reset();
    }
    invalidate();
  }

  /** Fits the whole image into the view inside its padding, centred. */
  public void configureMatrix() {
    imageMatrix.reset();
    // Before layout these are zero or negative, so the matrix stays identity until onSizeChanged
    // refits it.
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    if (drawable != null && width > 0 && height > 0) {
      float imageWidth = drawable.getIntrinsicWidth();
      float imageHeight = drawable.getIntrinsicHeight();
      // Example: a 1000x500 content area and a 2000x2000 image give min(0.5, 0.25)=0.25. The image
      // shows at 500x500, shifted (1000-500)/2=250 px right and 0 px down.
      float scale = Math.min(width / imageWidth, height / imageHeight);
      imageMatrix.setScale(scale, scale);
      imageMatrix.postTranslate(getPaddingLeft() + (width - imageWidth * scale) / 2,
          getPaddingTop() + (height - imageHeight * scale) / 2);
    }
    updateMatrix();
  }

  public float getScreenTouchX() {
    return screenTouchX;
  }

  public float getScreenTouchY() {
    return screenTouchY;
  }

  public float getImageTouchX() {
    touchPoint[0] = screenTouchX;
    touchPoint[1] = screenTouchY;
    // Each getter maps both coordinates, so reading X and Y maps the point twice.
    inverseMatrix.mapPoints(touchPoint);
    return touchPoint[0];
  }

  public float getImageTouchY() {
    touchPoint[0] = screenTouchX;
    touchPoint[1] = screenTouchY;
    inverseMatrix.mapPoints(touchPoint);
    return touchPoint[1];
  }

  /** Ends a running one-finger drag, if any, and tells the handler. */
  public void resetDragState(boolean cancelled) {
    // The guard makes repeated calls harmless: onTouchEnd fires at most once per drag.
    if (dragging) {
      dragging = false;
      if (singleTouchHandler != null) {
        singleTouchHandler.onTouchEnd(cancelled);
      }
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // Refitting on every size change means rotation resets any pinch zoom.
    configureMatrix();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawable != null) {
      canvas.save();
      // save and restore confine the matrix to the drawable, leaving the canvas as it was for
      // later drawing.
      canvas.concat(imageMatrix);
      drawable.draw(canvas);
      canvas.restore();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        screenTouchX = event.getX();
        screenTouchY = event.getY();
        dragging = true;
        if (singleTouchHandler != null) {
          singleTouchHandler.onTouchStart();
        }
        // Returning true on down keeps the rest of the gesture coming to this view.
        return true;
      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger turns the gesture into pan and zoom.
        resetDragState(true);
        zooming = event.getPointerCount() >= 2;
        if (zooming) {
          startZoom(event);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        if (zooming && event.getPointerCount() >= 2) {
          float midX = (event.getX(0) + event.getX(1)) / 2;
          float midY = (event.getY(0) + event.getY(1)) / 2;
          float span = span(event);
          // The image first pans by how far the midpoint moved, then scales about the new
          // midpoint. For example, a span going from 100 to 150 scales by 1.5 around (midX, midY).
          imageMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
          // A zero span, from fingers at the same spot, would divide by zero or collapse the
          // matrix, so scaling is skipped.
          if (lastSpan > 0 && span > 0) {
            imageMatrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
          }
          lastMidX = midX;
          lastMidY = midY;
          lastSpan = span;
          updateMatrix();
        } else if (dragging) {
          screenTouchX = event.getX();
          screenTouchY = event.getY();
          if (singleTouchHandler != null) {
            singleTouchHandler.onTouchMove();
          }
        }
        return true;
      case MotionEvent.ACTION_POINTER_UP:
        // The finger left behind does not resume dragging, because POINTER_DOWN already ended the
        // drag.
        zooming = false;
        return true;
      case MotionEvent.ACTION_UP:
        // The lift point is stored before onTouchEnd, so the handler reads the final position.
        screenTouchX = event.getX();
        screenTouchY = event.getY();
        zooming = false;
        resetDragState(false);
        return true;
      case MotionEvent.ACTION_CANCEL:
        zooming = false;
        resetDragState(true);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  public void startZoom(MotionEvent event) {
    // Uses pointers 0 and 1, the first two fingers in the event; later fingers are ignored.
    lastMidX = (event.getX(0) + event.getX(1)) / 2;
    lastMidY = (event.getY(0) + event.getY(1)) / 2;
    lastSpan = span(event);
  }

  public static float span(MotionEvent event) {
    return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
  }
}
