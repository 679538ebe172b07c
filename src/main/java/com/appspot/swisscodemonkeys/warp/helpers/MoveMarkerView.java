package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.appspot.swisscodemonkeys.effects.app.TouchCallback;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;
import com.appspot.swisscodemonkeys.warp.MarkerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ImageView} with support for markers that can be moved around and
 * draw an overlay when selected.
 */
public class MoveMarkerView extends TouchImageView implements TouchCallback {

	private static final String TAG = MoveMarkerView.class.getSimpleName();

	private MarkerPresenter markerPresenter;

	/**
	 * Last touch point, mapped by the image matrix and as given.
	 */
	protected float[] mappedTouch = new float[2];
	protected float[] rawTouch = new float[2];

	/**
	 * The last selected or added marker and the currently selected marker.
	 */
	protected Marker lastMarker, selectedMarker;

	/**
	 * The list of markers.
	 */
	protected List<Marker> markers = new ArrayList<Marker>();
	/**
	 * Offset between the position the user touched and the marker position.
	 */
	protected float[] grabOffset = new float[2];

	/**
	 * Scratch float array for intermediate computations.
	 */
	private float[] scratchPoint = new float[2];
	private float[] selectedScreenPoint = new float[2];

	/**
	 * Intermediate values for clipping the lens bitmap.
	 */
	private float[] clipMin = new float[2], clipMax = new float[2];

	private boolean drawMarkers = true;
	private Paint shadowPaint, lensPaint, borderPaint;
	private BitmapShader lensShader;
	private Matrix markerMatrix = new Matrix();

	public MoveMarkerView(Context context) {
		this(context, null);
	}

	public MoveMarkerView(Context context, AttributeSet attr) {
		super(context, attr);
		lensPaint = new Paint();
		borderPaint = new Paint();
		borderPaint.setColor(0xffffffff);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setAntiAlias(true);
		shadowPaint = new Paint();
		shadowPaint.setColor(0xff000000);
		setTouchHandler(this);
	}

	/**
	 * Add a new marker.
	 * 
	 * @param newMarker
	 *            The new marker.
	 */
	public final void addMarker(Marker newMarker) {
		markers.add(newMarker);
		newMarker.setOwner(this);
		lastMarker = newMarker;
	}

	/**
	 * Removes all markers.
	 */
	public final void computeFitScale() {
		markers.clear();
	}

	/**
	 * We want to set the borders manually in this call. Do nothing.
	 */
	@Override
	protected final void setDefaultBorders() {
	}

	protected void drawOverlay(Canvas canvas) {
	}

	/**
	 * With transform set, the marker is drawn 75 dp higher so it lines up with the lens circle
	 * drawn above the finger.
	 */
	private void drawMarker(Canvas canvas, Marker marker, boolean transform) {
		scratchPoint[0] = marker.getPosition()[0];
		scratchPoint[1] = marker.getPosition()[1];
		// Marker positions are held in image coordinates; mapping here gives the screen point
		// passed to Marker.draw.
		imageMatrix.mapPoints(scratchPoint);
		if (transform) {
			scratchPoint[1] -= 75 * density;
		}
		marker.draw(canvas, imageMatrix, scratchPoint, imageMatrix.mapRadius(1.0f),
				transform);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!drawMarkers) {
			return;
		}

		// Draw the overlay/underlay.
		drawOverlay(canvas);

		// Draw all markers.
		for (final Marker marker : markers) {
			drawMarker(canvas, marker, false);
		}

		// Draw the selected marker's overlay.
		if (selectedMarker != null && selectedMarker.hasOverlay()) {
			// Must match the 75 dp shift in drawMarker, or the selected marker would not sit in
			// the lens centre.
			final float selectedOffset = 75 * density;
			final float radius = 50 * density;
			// Position the lens shader above the marker and draw the lens
			// shadow.
			markerMatrix.set(imageMatrix);
			markerMatrix.postTranslate(0, -selectedOffset);
			// lensShader is only created in setBitmap; drawing a selected marker with an overlay
			// before a bitmap is set would fail here.
			lensShader.setLocalMatrix(markerMatrix);
			selectedScreenPoint[0] = selectedMarker.getPosition()[0];
			selectedScreenPoint[1] = selectedMarker.getPosition()[1];
			imageMatrix.mapPoints(selectedScreenPoint);
			canvas.drawCircle(selectedScreenPoint[0],
					selectedScreenPoint[1] - selectedOffset, radius, shadowPaint);
			// Clip the canvas and draw the lens circle.
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			// Mapping the bitmap corners (0,0) and (width,height) to the screen and shifting them
			// up limits the lens to the image area, so CLAMP edge pixels are not smeared outside
			// it.
			clipMin[0] = 0.0f;
			clipMin[1] = 0.0f;
			clipMax[0] = bitmap.getWidth();
			clipMax[1] = bitmap.getHeight();
			imageMatrix.mapPoints(clipMin);
			imageMatrix.mapPoints(clipMax);
			canvas.clipRect(clipMin[0], clipMin[1] - selectedOffset, clipMax[0], clipMax[1]
					- selectedOffset);
			canvas.drawCircle(selectedScreenPoint[0], selectedScreenPoint[1]
					- selectedOffset, radius, lensPaint);
			// The restore comes before the marker and border are drawn, so these are not clipped
			// to the image rectangle.
			canvas.restore();
			// Draw the selected point.
			drawMarker(canvas, selectedMarker, true);
			// Draw the border.
			canvas.drawCircle(selectedScreenPoint[0], selectedScreenPoint[1]
					- selectedOffset, radius, borderPaint);
		}
	}

	/**
	 * Handler for dragging.
	 */
	private void dragTo(float x, float y) {
		rawTouch[0] = x;
		rawTouch[1] = y;
		mappedTouch[0] = x;
		mappedTouch[1] = y;
		imageMatrix.mapPoints(mappedTouch);
		// Removing the grab offset before mapping back to image space keeps the original
		// touch-to-marker distance during the drag.
		scratchPoint[0] = mappedTouch[0] - grabOffset[0];
		scratchPoint[1] = mappedTouch[1] - grabOffset[1];
		mapToImage(scratchPoint);
		// Without a selected marker, the touch is still recorded in rawTouch and mappedTouch,
		// which onPress reads.
		if (selectedMarker != null) {
			selectedMarker.moveTo(scratchPoint[0], scratchPoint[1]);
			if (markerPresenter != null) {
				markerPresenter.notifyChanged();
			}
			invalidate();
		}
	}

	@Override
	public void onRelease(float x, float y) {
		if (selectedMarker != null) {
			selectedMarker.setSelected(false);
			selectedMarker = null;
		}
		invalidate();
	}

	/**
	 * Check whether we have touched a marker.
	 */
	@Override
	public void onPress(float x, float y, float pressure) {

		// Called first so rawTouch holds this press; grabOffset still holds the previous value,
		// but no marker is selected yet when the gesture starts, so nothing moves.
		dragTo(x, y);

		Marker touchedMarker = null;
		float minDistance = Float.MAX_VALUE;

		float cx = rawTouch[0];
		float cy = rawTouch[1];
		float[] offset = grabOffset;

		final float[] tp = new float[2];
		final float[] point = new float[2];
		final float[] returns = new float[2];
		tp[0] = cx;
		tp[1] = cy;

		point[0] = cx;
		point[1] = cy;
		imageMatrix.mapPoints(point);

		// Walk the list from the last (topmost) marker to the first.
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			tp[0] = marker.getPosition()[0];
			tp[1] = marker.getPosition()[1];
			imageMatrix.mapPoints(tp);
			returns[0] = tp[0];
			returns[1] = tp[1];
			// hitTest may write the hit point into returns; it starts as the marker's screen
			// position.
			if (marker.hitTest(point, tp, returns)) {
				// Keep the hit marker closest to the touch point.
				float distance = distance(returns[0], returns[1], point[0], point[1]);
				// A strict less-than means that at equal distance the first marker found wins,
				// which is the later (topmost) one in the list.
				if (distance < minDistance) {

					// offset always refers to grabOffset and is never null; it is only written for
					// the current closest hit.
					if (offset != null) {
						offset[0] = point[0] - returns[0];
						offset[1] = point[1] - returns[1];
					}

					touchedMarker = marker;
					minDistance = distance;
				}
			}

		}

		if (selectedMarker != null) {
			lastMarker = selectedMarker;
			selectedMarker.setSelected(false);
		}

		selectedMarker = touchedMarker;

		if (selectedMarker != null) {
			lastMarker = selectedMarker;
			selectedMarker.setSelected(true);
		}

		invalidate();
	}

	/** Drag marker to new position. */
	@Override
	public void onDrag(float x, float y, float dx, float dy, float pressure) {
		dragTo(x, y);
		invalidate();
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		super.setBitmap(bitmap);
		lensShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		lensPaint.setShader(lensShader);
	}

	public void setDrawMarkers(boolean drawMarkers) {
		if (this.drawMarkers != drawMarkers) {
			this.drawMarkers = drawMarkers;
			invalidate();
		}
	}

	public void setLensBorderPaint(int color, float width) {
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(width);
	}

	public void setMarkerPresenter(MarkerPresenter markerPresenter) {
		this.markerPresenter = markerPresenter;
	}

}
