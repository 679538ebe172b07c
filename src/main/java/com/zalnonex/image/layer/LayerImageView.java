/*
 * A zoomable view that draws a layered image and lets the user select, drag, scale and delete its
 * layers by touch. Each touch event is averaged into one touch point and routed to this view's own
 * single-touch callbacks (onTouchDown, onTouchMove, onTouchEnd). The same event is also fed to a
 * scale detector and a rotation detector, which hit-test the gesture focus to pick a layer. The
 * fields selectedLayer, mode, the transform snapshot and lastTouchTime are shared between the
 * touch code and onDraw. onDraw shows the selection outline and the close and transform icons only
 * within three seconds of the last touch, and a delayed redraw after the finger lifts clears them.
 */
package com.zalnonex.image.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import common.Consumer;
import common.Dimensions;

import imaging.common.android.gesture.RotationDetector;
import imaging.common.android.res.Drawables;
import imaging.common.android.ui.zoom.ZoomableImageView;
import imaging.editor.layer.model.LayerImage;
import imaging.editor.layer.model.LayerImage.Layer;
import imaging.editor.layer.model.LayerTransform;
import imaging.editor.layer.model.TransformableLayer;

import shared.base.util.tools.Helpers;

import java.util.List;

public class LayerImageView extends ZoomableImageView implements ZoomableImageView.SingleTouchHandler {

	/**
	 * MOVE drags the selected layer, and TRANSFORM is entered by touching the transform icon. A
	 * null mode means no gesture is acting on a layer.
	 */
	private enum TouchMode {
		MOVE, TRANSFORM
	}

	public interface HighlightChecker {
	}

	/**
	 * Screen-space bounds of the selected layer, recomputed in every onDraw and reused by
	 * onTouchDown for icon hit tests.
	 */
	public final RectF selectionBounds = new RectF();
	/**
	 * In MOVE this is the layer position minus the touch point, in image coordinates. In TRANSFORM
	 * it is the icon corner minus the touch point, in screen coordinates. Either way the grabbed
	 * point does not jump when the finger starts moving.
	 */
	public final PointF touchOffset = new PointF();
	public final Paint paint = new Paint();

	public final Bitmap closeIcon, transformIcon;

	/**
	 * Paint.setPathEffect returns the effect it was given, so this keeps the dash effect for
	 * onDraw to restore after it draws the solid outline.
	 */
	public final PathEffect dashEffect;
	public final ScaleGestureDetector scaleDetector;

	/**
	 * Snapshot taken when TRANSFORM starts: the layer center in screen coordinates, the distance
	 * and angle in radians from that center to the icon, and the layer's starting degrees.
	 */
	public final LayerTransform transform;

	public final RotationDetector rotateDetector;

	public LayerImage image;
	public Layer selectedLayer;

	public Consumer<Layer> selectionListener;
	/**
	 * Uptime of the latest touch event. Reset to 0 when the selection changes, which hides the
	 * handles until the next touch.
	 */
	public long lastTouchTime;
	public TouchMode mode;

	/**
	 * Scaling only proceeds when the gesture focus lands on a layer. Each step applies that step's
	 * scale factor to the selected layer.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		private final float[] focus = new float[2];
		private boolean scaling;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (scaling && selectedLayer != null) {
				LayerTransform.scale(selectedLayer, detector.getScaleFactor());
				invalidate();
				return true;
			}
			scaling = false;
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			focus[0] = detector.getFocusX();
			focus[1] = detector.getFocusY();

			// The detector reports screen coordinates, but layer bounds are in image space.
			getScreenToImageMatrix().mapPoints(focus);
			// This hit test also replaces the selection, and deselects when nothing lies under the
			// focus.
			scaling = LayerImageView.selectLayerAt(LayerImageView.this,
					focus[0], focus[1], null);
			return scaling;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scaling = false;
		}
	}

	private class RotateListener extends RotationDetector.SimpleListener {

		private final float[] point = new float[2];
		private boolean rotating;
		private float angle;

		@Override
		public boolean onRotateBegin(RotationDetector detector) {
			point[0] = detector.focusX;
			point[1] = detector.focusY;
			getScreenToImageMatrix().mapPoints(point);
			rotating = selectLayerAt(LayerImageView.this, point[0], point[1],
					null);
			if (selectedLayerOf(LayerImageView.this) != null) {

				// Seeds the running angle from the layer, so later deltas accumulate onto its
				// current rotation.
				angle = selectedLayerOf(LayerImageView.this).getDegrees();
			}
			return rotating;
		}

		@Override
		public void onRotate(RotationDetector detector) {

			if (rotating && selectedLayerOf(LayerImageView.this) != null) {
				// rotationDelta is treated as radians and added in degrees.
				angle += (float) Math.toDegrees(detector.rotationDelta);
				Layer layer = selectedLayerOf(LayerImageView.this);
				float near = Math.abs(angle % 360);
				TransformableLayer transformable = (TransformableLayer) layer;
				throw null;
			} else {
				rotating = false;
			}
		}

		@Override
		public void onRotateEnd(RotationDetector detector) {
			rotating = false;
		}
	}

	public LayerImageView(Context context) {
		this(context, null);
	}

	public LayerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		closeIcon = BitmapFactory.decodeResource(getResources(), Drawables.layer_close);
		transformIcon = BitmapFactory.decodeResource(getResources(), Drawables.layer_transform);

		transform = new LayerTransform();

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Dimensions.dpToPx(1));
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// Gives dashes and gaps of 5 dp each.
		dashEffect = paint.setPathEffect(new DashPathEffect(new float[]{5
				* Dimensions.density, 5 * Dimensions.density}, 0));
		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleListener());
		// Turns off quick scale (double-tap then drag), so that gesture does not start scaling a
		// layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			scaleDetector.setQuickScaleEnabled(false);
		}
		rotateDetector = new RotationDetector(getContext(), new RotateListener());

		// This view receives its own single-touch callbacks from the base class.
		setSingleTouchHandler(this);
		setAllowMoving(false);
	}

	/**
	 * Static accessors let the inner gesture listeners reach the selection.
	 */
	public static Layer selectedLayerOf(LayerImageView view) {
		return view.selectedLayer;
	}

	public static boolean selectLayerAt(LayerImageView view, float x, float y, PointF offset) {
		return view.selectLayerAt(x, y, offset);
	}

	/**
	 * Reports an error instead of setting the drawable. setImage reaches the base implementation
	 * directly.
	 */
	@Override
	public void setDrawable(Drawable image) {
		Helpers.reportError(new IllegalStateException(
				"don't call this method, use setImage"));
	}

	public LayerImage getImage() {
		return image;
	}

	/**
	 * The selection is cleared only for a different image. Passing the same image again still
	 * refreshes the drawable.
	 */
	public void setImage(LayerImage image) {
		if (this.image != image) {
			this.image = image;
			setSelectedLayer(null);
		}
		super.setDrawable(image);
	}

	public Layer getSelectedLayer() {
		return selectedLayer;
	}

	public void setHighlightChecker(HighlightChecker checker) {
	}

	public void setSelectedLayer(Layer selectedLayer) {
		updateSelectedLayer(selectedLayer, true);
	}

	/**
	 * Does nothing when the layer is unchanged. The listener is told only when fromUser is true,
	 * so programmatic updates can pass false to avoid a callback loop.
	 */
	public void updateSelectedLayer(Layer selectedLayer, boolean fromUser) {
		if (this.selectedLayer != selectedLayer) {
			lastTouchTime = 0L;
			this.selectedLayer = selectedLayer;
			if (fromUser && selectionListener != null) {
				selectionListener.accept(this.selectedLayer);
			}
			invalidate();
		}
	}

	public void setSelectionListener(Consumer<Layer> listener) {
		selectionListener = listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (selectedLayer == null){
			return;
		}

		// The layer may have been removed from the image elsewhere. Clearing here also notifies
		// the listener.
		if (!image.layerSet.contains(selectedLayer)) {
			setSelectedLayer(null);
			return;
		}

		selectionBounds.set(selectedLayer.getBounds());

		getImageToScreenMatrix().mapRect(selectionBounds);
		boolean recent = wasRecentlyTouched();

		// A solid black pass under a white dashed pass keeps the outline visible on both light and
		// dark content.
		if (recent) {
			paint.setColor(Color.BLACK);

			paint.setPathEffect(null);
			drawSelection(canvas);

			paint.setColor(Color.WHITE);

			paint.setPathEffect(dashEffect);
			drawSelection(canvas);
		}

		// The close icon is centered on the top-left corner and hidden while transforming.
		if (selectedLayer.isRemovable() && recent && mode != TouchMode.TRANSFORM) {
			canvas.drawBitmap(closeIcon, selectionBounds.left
					- closeIcon.getWidth() / 2f, selectionBounds.top
					- closeIcon.getHeight() / 2f, paint);
		}
		if (recent) {
	
			// The icon sits on the circle at the stored angle. For example, center (100,100),
			// radius 50 and angle 0 place it centered at (150,100).
			if (mode == TouchMode.TRANSFORM) {
				canvas.drawBitmap(transformIcon, transform.center[0]+transform.radius * (float) Math
                        .cos(transform.angle)-transformIcon.getWidth() / 2f, transform.center[1]+transform.radius * (float) Math
								.sin(transform.angle)-transformIcon.getHeight() / 2f, paint);
			} else {
				canvas.drawBitmap(transformIcon, selectionBounds.right
						- transformIcon.getWidth() / 2f, selectionBounds.bottom
						- transformIcon.getHeight() / 2f, paint);
			}
		}

	}

	public final void drawSelection(Canvas canvas) {
		// TRANSFORM shows the circle the corner moves on, and other modes show the bounding
		// rectangle.
		if (mode == TouchMode.TRANSFORM) {
			canvas.drawCircle(transform.center[0], transform.center[1],
					transform.radius, paint);
		} else {
			canvas.drawRect(selectionBounds, paint);
		}
	}

	/**
	 * Scans from the end of the list, so the last visible, selectable layer containing the point
	 * wins. The offset is written only on a hit, and the selection is always replaced, including
	 * with null.
	 */
	public final boolean selectLayerAt(float x, float y, PointF offset){
		Layer clickedLayer = null;
		if (image != null) {
			List<Layer> layers = image.getLayers();
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer l = layers.get(i);
				if (l.isVisible() && l.isSelectable() && l.getBounds().contains(x, y)) {
					clickedLayer = l;
					break;
				}
			}
		}

		if (clickedLayer != null && offset != null) {
			offset.x = clickedLayer.getX() - x;
			offset.y = clickedLayer.getY() - y;
		}
		setSelectedLayer(clickedLayer);
		return clickedLayer != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		animation = null;

		// Multi-finger gestures use the average of all pointers as the touch point.
		float sumX = 0;
		float sumY = 0;
		for (int i = 0; i < e.getPointerCount(); i++) {
			sumX += e.getX(i);
			sumY += e.getY(i);
		}
		setTouchPoint(sumX / e.getPointerCount(), sumY / e.getPointerCount());

		if (singleTouchHandler != null) {
			if (!touchActive) {
				// A gesture on a layer starts only with a single-finger down. A second finger ends
				// it as cancelled.
				if ((e.getAction() == MotionEvent.ACTION_DOWN) && (e.getPointerCount() == 1)) {
					touchActive = true;
					singleTouchHandler.onTouchDown();
				}
			} else {
				if (e.getPointerCount() > 1) {
					touchActive = false;
					singleTouchHandler.onTouchEnd(true);
				} else if (e.getAction() == MotionEvent.ACTION_UP) {
					touchActive = false;
					singleTouchHandler.onTouchEnd(false);
				} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
					singleTouchHandler.onTouchMove();
				}
			}
		}

		if (zoomDetector != null) {
			zoomDetector.onTouchEvent(e);

			// Pans only when the pointer count matches the previous event. Otherwise a finger
			// being added or lifted would make the averaged point jump.
			if (((singleTouchHandler == null) && (!zoomDetector.isInProgress())) || (e.getPointerCount() > 1)) {
				if ((e.getPointerCount() == lastPointerCount) && (e.getAction() == MotionEvent.ACTION_MOVE)) {
					panBy(touchPoint[0] - lastTouchPoint[0], touchPoint[1] - lastTouchPoint[1]);
				}
			}
		}

		if (e.getAction() == MotionEvent.ACTION_UP) {
			finishGesture();
		}
		lastPointerCount = e.getPointerCount();
		// The detectors run after the single-touch handling, so onTouchDown may already have
		// changed the selection.
		scaleDetector.onTouchEvent(e);
		rotateDetector.onTouchEvent(e);

		lastTouchTime = SystemClock.elapsedRealtime();
		if (e.getAction() == MotionEvent.ACTION_UP){
			// Redraws once the three-second window has passed, so the handles disappear.
			postDelayed(this::invalidate, 3000);
		}
		return true;
	}

	@Override
	public void onTouchDown() {
		// The transform icon is tested first, with an extra 4 dp of slack.
		boolean hitTransform = (selectedLayer != null && isPointOnBitmap(transformIcon, selectionBounds.right, selectionBounds.bottom, 4*Dimensions.density));

		TouchMode newMode;

		if (hitTransform) {
			float right = selectionBounds.right;
			float bottom = selectionBounds.bottom;
			// Offset from the finger to the icon's corner, in screen coordinates.
			touchOffset.x = right - getScreenTouchX();
			touchOffset.y = bottom - getScreenTouchY();
			// start the transform from the layer's center in screen coordinates
			Matrix imageToScreen = getImageToScreenMatrix();
			transform.center[0] = selectedLayer.getX() + selectedLayer.getCenterOffsetX();
			transform.center[1] = selectedLayer.getY() + selectedLayer.getCenterOffsetY();
			imageToScreen.mapPoints(transform.center);
			float dx = right - transform.center[0];
			float dy = bottom - transform.center[1];
			transform.radius = (float) Math.sqrt(dy * dy + dx * dx);
			transform.angle = (float) Math.atan2(dy, dx);
			transform.degrees = selectedLayer.getDegrees();
			newMode = TouchMode.TRANSFORM;
		} else {
			// The close icon counts only while it is drawn. lastTouchTime still holds the previous
			// event here, because onTouchEvent updates it after this callback.
			boolean hitClose = selectedLayer != null && selectedLayer.isRemovable() && wasRecentlyTouched()
					&& isPointOnBitmap(closeIcon, selectionBounds.left, selectionBounds.top, 0);
			newMode = null;
			if (hitClose) {
				// The layer is removed from the image's list directly, then the selection is
				// cleared.
				image.layers.remove(selectedLayer);
				setSelectedLayer(null);
			} else if (selectLayerAt(getImageTouchX(), getImageTouchY(), touchOffset)) {
				newMode = TouchMode.MOVE;
			}
		}

		mode = newMode;
		invalidate();

	}

	@Override
	public void onTouchMove() {
		if (selectedLayer == null) {
			mode = null;
		} else if (mode == TouchMode.TRANSFORM) {
			// sizing & transform
			float x = getScreenTouchX() + touchOffset.x;
			float y = getScreenTouchY() + touchOffset.y;

			float dx = x - transform.center[0];
			float dy = y - transform.center[1];

			float len = (float) Math.sqrt(dx * dx + dy * dy);
			float angle = (float) Math.atan2(dy, dx);

			selectedLayer.getScale();
			// Ratio of the current distance from the center to the starting one. For example, a
			// radius of 50 and a finger now 75 away give 1.5.
			float factor = len / transform.radius;
			LayerTransform.scale(selectedLayer, factor);
			selectedLayer.getScale();

			// Angle swept since the start, converted to degrees and added to the snapshot's
			// degrees.
			angle = (float) Math.toDegrees(angle - transform.angle);
			transform.degrees += angle;
			angle = transform.degrees;
			angle = Helpers.normalizeAngle(angle);
			TransformableLayer layer = (TransformableLayer) selectedLayer;
			throw null;
		} else if (mode == TouchMode.MOVE) {
			// layer translation
			float x = getImageTouchX() + touchOffset.x;
			float y = getImageTouchY() + touchOffset.y;
			TransformableLayer layer = (TransformableLayer) selectedLayer;
			throw null;
		}
		invalidate();
	}

	@Override
	public void onTouchEnd(boolean cancelled) {
		// Ending or cancelling both drop the mode, which switches the drawing back to the
		// rectangle.
		mode = null;
		invalidate();
	}

	/**
	 * Treats the icon as an ellipse with semi-axes of half its size plus the allowance. With a
	 * 40x40 icon and no allowance, a touch 20 px right of center gives 1, which still counts as a
	 * hit.
	 */
	public final boolean isPointOnBitmap(Bitmap bmp, float cx, float cy,
									float allowance) {
		float dx = getScreenTouchX() - cx;
		float dy = getScreenTouchY() - cy;
		float w = bmp.getWidth() / 2f + allowance;
		float h = bmp.getHeight() / 2f + allowance;
		return ((dx * dx) / (w * w) + (dy * dy) / (h * h)) <= 1;
	}

	/**
	 * The same 3000 ms window used by the delayed redraw in onTouchEvent.
	 */
	public final boolean wasRecentlyTouched() {
		return (SystemClock.elapsedRealtime() - lastTouchTime) < 3000;
	}
}
