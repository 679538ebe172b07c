package com.zalnonex.image.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;

import com.appspot.swisscodemonkeys.effects.app.TouchHandler;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image with draggable markers; the active marker is also drawn in a magnifier lens 75 dp
 * above it.
 */
public class MoveMarkerView extends TouchImageView implements TouchHandler {
    private static final String TAG = MoveMarkerView.class.getSimpleName();

    /**
     * Presenter that reacts if a marker is moved
     */
    private MarkerPresenter presenter;

    /**
     * Point used while handling touches, do not allocate
     */
    protected float touchPoints[] = new float[2];

    /**
     * Point used while handling touches, do not allocate
     */
    protected float rawTouch[] = new float[2];

    /**
     * Currently active marker, shown zoomed in the magnifier lens
     */
    public Marker activeMarker;
    protected Marker lastMarker;

    /**
     * Matrix used for the shader (updated before drawing)
     */
    private Matrix shaderMatrix = new Matrix();
    private BitmapShader markerShader;

    /**
     * All markers that are drawn
     */
    protected List<Marker> markers = new ArrayList<Marker>();

    /**
     * Translation applied during drag
     */
    protected float dragOffset[] = new float[2];

    private float markerPoint[] = new float[2];

    private float activePosition[] = new float[2];
    private float clipMin[] = new float[2];
    private float clipMax[] = new float[2];

    private boolean drawMarkers = true;

    /**
     * Paint used to draw the lens circle
     */
    private Paint shaderPaint = new Paint();

    private Paint borderPaint = new Paint();

    private Paint fillPaint;

    @Override
    protected final void onTransformChanged() {
    }

    public MoveMarkerView(Context context) {
        this(context, null);
    }

    public MoveMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // For lens border
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);

        setTouchHandler(this);
    }

    /**
     * Draw a single marker using the image matrix
     */
    private void drawMarker(Canvas canvas, Marker marker, boolean lens) {
        markerPoint[0] = marker.getPosition()[0];
        markerPoint[1] = marker.getPosition()[1];
        // Markers are stored in image coordinates and mapped to view coordinates for drawing.
        imageMatrix.mapPoints(markerPoint);
        if (lens) {
            // If inside lens, move marker up
            markerPoint[1] -= 75 * density;
        }

        marker.draw(canvas, imageMatrix, markerPoint, imageMatrix.mapRadius(1), lens);
    }

    private void dragTo(float x, float y) {
        // Move the active marker
        rawTouch[0] = x;
        rawTouch[1] = y;
        touchPoints[0] = x;
        touchPoints[1] = y;

        // Maps the touch with the same image matrix as the marker positions, subtracts the grab
        // offset so the marker does not jump to the finger, and maps the result back to the image.
        imageMatrix.mapPoints(touchPoints);
        markerPoint[0] = touchPoints[0] - dragOffset[0];
        markerPoint[1] = touchPoints[1] - dragOffset[1];
        mapToImage(markerPoint);
        // Keeps the marker inside the image bounds.
        clampToImage(markerPoint);


        if (activeMarker != null) {

            // Only a marker picked in onTouchDown moves; without one, the drag only updates the
            // scratch points.
            activeMarker.setPosition(markerPoint[0], markerPoint[1]);

            if (presenter != null) {
                presenter.onMarkerMoved();
            }
            invalidate();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        if (activeMarker != null) {
            activeMarker.setSelected(false);
            activeMarker = null;
        }
        invalidate();
    }

    @Override
    public void onTouchDown(float x, float y, float pressure) {
        // Stores the raw touch in rawTouch before the hit test; any active marker from an earlier
        // gesture is moved here.
        dragTo(x, y);
        float rawX = rawTouch[0];
        float rawY = rawTouch[1];

        float[] offset = dragOffset;

        // Check markers
        float dmin = Float.MAX_VALUE;
        Marker nearest = null;
        float dist;
        
        float[] mpoint = new float[2];
        float[] center = new float[2];
        float[] rawtp = new float[] {rawX, rawY};
        float[] tp = new float[] {rawX, rawY};
        imageMatrix.mapPoints(tp);

        // Reverse order so that, on equal distance, markers drawn later
        // (on top of the earlier ones) are taken as the nearest.
        for (int i = markers.size() - 1; i >= 0; --i) {
            Marker m = markers.get(i);

            mpoint[0] = m.getPosition()[0];
            mpoint[1] = m.getPosition()[1];
            imageMatrix.mapPoints(mpoint);

            center[0] = mpoint[0];
            center[1] = mpoint[1];

            if (m.hitTest(tp, mpoint, center)) {
                dist = distance(center[0], center[1], tp[0], tp[1]);
                // Strict comparison keeps the first hit in reverse order, the topmost marker, on
                // ties.
                if (dist < dmin) {
                    dmin = dist;
                    nearest = m;
                    if (offset != null) {
                        // Remembers where inside the marker it was grabbed, e.g. touch at (110,
                        // 60) on center (100, 50) gives offset (10, 10).
                        offset[0] = tp[0] - center[0];
                        offset[1] = tp[1] - center[1];
                    }
                }
            }
        }
        // The previous active marker is deselected here, then replaced by nearest.
        if (activeMarker != null) {
            lastMarker = activeMarker;

            activeMarker.setSelected(false);
        }
        // Null when no marker was hit, so the following drag moves nothing.
        activeMarker = nearest;
        if (activeMarker != null) {
            lastMarker = activeMarker;
            activeMarker.setSelected(true);
        }

        invalidate();
    }

    @Override
    public void onTouchMove(float x, float y, float dist, float tolerance, float velocity) {
        dragTo(x, y);
        invalidate();
    }

    public final void addMarker(Marker m) {
        markers.add(m);
        m.setView(this);
        // The newest marker becomes lastMarker even if another was touched earlier.
        lastMarker = m;
    }

    /**
     * Called before the markers are drawn, override to draw additional content below markers
     */
    public void onDrawBelow(Canvas canvas) {
    }

    public final void clearMarkers() {
        // lastMarker and activeMarker are not cleared and can still point to a removed marker.
        markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawMarkers) {
            onDrawBelow(canvas);

            for (Marker m : markers) {
                drawMarker(canvas, m, false);
            }

            // Lens
            if (activeMarker != null) {
                if (activeMarker.hasLens()) {

                    float lensOffset = 75 * density;
                    float r = 50 * density;
                    // The shader draws the bitmap with the image matrix shifted up by lensOffset,
                    // so the lens shows the area under the marker.
                    shaderMatrix.set(imageMatrix);
                    shaderMatrix.postTranslate(0, -lensOffset);
                    // markerShader exists only after setBitmap; drawing a lens before that fails.
                    markerShader.setLocalMatrix(shaderMatrix);
                    activePosition[0] = activeMarker.getPosition()[0];
                    activePosition[1] = activeMarker.getPosition()[1];
                    imageMatrix.mapPoints(activePosition);
                    // Black fill shows where the lens extends past the image edge.
                    canvas.drawCircle(activePosition[0], activePosition[1] - lensOffset, r, fillPaint);
                    canvas.save(Canvas.CLIP_SAVE_FLAG);
                    clipMin[0] = 0;
                    clipMin[1] = 0;
                    clipMax[0] = imageBitmap.getWidth();
                    clipMax[1] = imageBitmap.getHeight();
                    imageMatrix.mapPoints(clipMin);
                    imageMatrix.mapPoints(clipMax);
                    // Clips to the image rectangle shifted like the lens, so the clamped shader
                    // edges are not drawn outside the image.
                    canvas.clipRect(clipMin[0], clipMin[1] - lensOffset, clipMax[0], clipMax[1] - lensOffset);
                    canvas.drawCircle(activePosition[0], activePosition[1] - lensOffset, r, shaderPaint);
                    canvas.restore();

                    // Drawn after restore so the marker is not clipped to the image.
                    drawMarker(canvas, activeMarker, true);

                    canvas.drawCircle(activePosition[0], activePosition[1] - lensOffset, r, borderPaint);

                }
            }
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        // A new shader per bitmap; the old one would still draw the previous image in the lens.
        markerShader = new BitmapShader(imageBitmap, TileMode.CLAMP, TileMode.CLAMP);
        shaderPaint.setShader(markerShader);
    }

    /**
     * Should the markers be drawn? Defaults to true.
     */
    public void setDrawMarkers(boolean drawMarkers) {
        // Redraws only when the value changes.
        if (this.drawMarkers != drawMarkers) {
            this.drawMarkers = drawMarkers;
            invalidate();
        }
    }

    public void setLensBorderPaint(int color, float width) {
        // No invalidate here; the new border shows on the next redraw.
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
    }

    /**
     * Set a presenter that is notified if a marker is moved.
     */
    public void setMarkerPresenter(MarkerPresenter presenter) {
        this.presenter = presenter;
    }

}
