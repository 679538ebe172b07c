/*
 * Adds an optional crop rectangle, kept in image coordinates, to the marker view. At drag start,
 * the touch point and the crop edges are mapped through matrix into view pixels, and an edge
 * counts as grabbed when the touch lies within 20dp of it. onDrag then moves the grabbed edges
 * while keeping at least minCropSize between opposite edges. drawExtras maps the rectangle back to
 * view space, outlines it, shades the image outside it and draws eight handles. After requestFit,
 * updateMatrix scales and centres the crop area with a 20px margin instead of using the parent's
 * matrix.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A marker view that can be cropped. */
public class CroppableMoveMarkerView extends MoveMarkerView {

	/**
	 * This is the smallest allowed crop width and height in image units; setLargeMinSize raises it
	 * from 10 to 50.
	 */
	private int minCropSize = 10;

	/**
	 * Crop edges are kept in image coordinates and start as a 0..100 square.
	 */
	private float top = 0;
	private float bottom = 100;
	private float left = 0;
	private float right = 100;

	/**
	 * Scratch buffer for mapPoints that holds up to four x,y pairs, reused so that touches and
	 * draws do not allocate.
	 */
	private float[] corners = new float[8];
	private float[] offset = new float[2];

	// see constructor for proper default values.
	private Paint borderPaint;
	private Paint dashPaint;
	private Paint shadePaint;
	
	private Paint handlePaint;

	// constants for hitX/hitY
	private static final int HIT_NONE = -1;
	/**
	 * For hitX, this constant means the left edge; for hitY, it means the top edge.
	 */
	private static final int HIT_TOP_LEFT = 1;
	private static final int HIT_BOTTOM_RIGHT = 2;
	
	// hits in the crop area
	private int hitX = HIT_NONE; 
	/**
	 * Both hit values are cleared on each touch start and recomputed at drag start.
	 */
	private int hitY = HIT_NONE;
	
	// crop is only drawn/supported if this is true
	private boolean cropEnabled = false;
	
	// when true, updateMatrix() fits the crop area into the view.
	private boolean fitPending = false;
	
	public CroppableMoveMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// init paints
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Stroke widths and dash lengths are scaled by density, so they keep the same physical
		// size on every screen.
		float density = getResources().getDisplayMetrics().density;
		borderPaint.setStrokeWidth(2 *  density);

		dashPaint = new Paint();
		dashPaint.setColor(Color.BLACK);
		dashPaint.setStyle(Paint.Style.STROKE);
		// Dashes are 10dp on and 10dp off, drawn in black over the solid white border.
		dashPaint.setPathEffect(new 
				DashPathEffect(new float[] { 10 * density, 10 * density }, 10 * density));
		dashPaint.setStrokeWidth(2 * density);

		shadePaint = new Paint();
	    // Semi-transparent black, with alpha 0x88, dims the image outside the crop.
	    shadePaint.setColor(0x88000000);

	    handlePaint = new Paint();
	    handlePaint.setColor(0xbbdddddd);
	}

	private void drawHandle(Canvas canvas, float x, float y) {
		// Each handle is a 10dp square centred on the given point.
		float halfSize = (10 * getResources().getDisplayMetrics().density) / 2;
		canvas.drawRect(x - halfSize, y - halfSize, x + halfSize, y + halfSize, handlePaint);
	}
	
	private float cw()  {
	    return right - left;
    }

	private float ch() {
		return bottom - top;
	}

	public final void setCropTop(float top) {
		this.top = top;
	}

	@Override
	public final void onTouchStart(float x, float y) {
	    super.onTouchStart(x, y);
	    hitX = HIT_NONE;
	    hitY = HIT_NONE;
	}

	@Override
	public final void onDragStart(float x, float y, float pointer) {
		super.onDragStart(x, y, pointer);
	    // When the parent already has a marker selected, the drag belongs to that marker and not
	    // to the crop.
	    if (!cropEnabled || selectedMarker != null) {
	    	return;
	    }

	    corners[0] = x;
	    corners[1] = y;
	    corners[2] = left;
	    corners[3] = top;
	    corners[4] = right;
	    corners[5] = bottom;

	    matrix.mapPoints(corners);

	    hitX = HIT_NONE;
		hitY = HIT_NONE;

		float tx = corners[0];
		float ty = corners[1];
		float left = corners[2];
		float top = corners[3];
		float right = corners[4];
		float bottom = corners[5];
		// At density 2, dist is 40px. A touch at view x 105 with the left edge at 80 gives |25| <
		// 40, so the left edge is grabbed. The left and top edges are tested first, so they win
		// when both edges are in range.
		float dist = 20 * getResources().getDisplayMetrics().density;

	    if (Math.abs(tx - left) < dist) {
	    	offset[0] = tx - left;
	    	hitX = HIT_TOP_LEFT;
	    } else if (Math.abs(tx - right) < dist) {
	    	offset[0] = tx - right;
	    	hitX = HIT_BOTTOM_RIGHT;
	    }

	    if (Math.abs(ty - top) < dist) {
	    	offset[1] = ty - top;
	    	hitY = HIT_TOP_LEFT;
	    } else if (Math.abs(ty - bottom) < dist) {
	    	offset[1] = ty - bottom;
	    	hitY = HIT_BOTTOM_RIGHT;
	    }
    }

	@Override
	public final void onDrag(float x, float y, float dx, float dy, float pointer) {
	    super.onDrag(x, y, dx, dy, pointer);
	    // No edge was grabbed, so only the parent handles this drag.
	    if (hitX == HIT_NONE && hitY == HIT_NONE) {
	    	return;
	    }
	    
	    if (hitX == HIT_TOP_LEFT) {
	    	// With right 100 and minCropSize 10, a drag to x 95 sets left to min(95, 90) = 90.
	    	left = Math.min(x, right - minCropSize);
	    }
	    
	    if (hitX == HIT_BOTTOM_RIGHT) {
	    	right = Math.max(x, left + minCropSize);
	    }

	    if (hitY == HIT_TOP_LEFT) {
	    	top = Math.min(y, bottom - minCropSize);
	    }

	    if (hitY == HIT_BOTTOM_RIGHT) {
	    	bottom = Math.max(y, top + minCropSize);
	    }
    }

	@Override
	protected final void drawExtras(Canvas canvas) {
		if (!cropEnabled) {
			return;
		}
	    // The crop corners and the image bounds (0,0)-(width,height) are mapped together in one
	    // call.
	    corners[0] = left;
	    corners[1] = top;
	    corners[2] = right;
	    corners[3] = bottom;
	    corners[4] = 0;
	    corners[5] = 0;
	    corners[6] = getImageWidth();
	    corners[7] = getImageHeight();
	    matrix.mapPoints(corners);

	    float cl = corners[0];
	    float ct = corners[1];
	    float cr = corners[2];
	    float cb = corners[3];
	    // Shading is limited to where the image and the padded view area overlap.
	    float itemLeft = Math.max(paddingLeft, corners[4]);
	    float itemRight = Math.min(getWidth() - paddingRight, corners[6]);
	    float itemTop = Math.max(paddingTop, corners[5]);
	    float itemBottom = Math.min(getHeight() - paddingBottom, corners[7]);

		// The clip keeps the border and the shading inside the visible image; it is restored
		// before the handles so the handles can extend past it.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
	    canvas.clipRect(itemLeft, itemTop, itemRight, itemBottom);
	    canvas.drawRect(cl, ct, cr, cb, borderPaint);
	    canvas.drawRect(cl, ct, cr, cb, dashPaint);

	    // Full-width bands go above and below the crop, and the side strips span only ct..cb, so
	    // no area is shaded twice.
	    canvas.drawRect(itemLeft, itemTop, itemRight, ct, shadePaint);
	    canvas.drawRect(itemLeft, cb, itemRight, itemBottom, shadePaint);
	    canvas.drawRect(itemLeft, ct, cl, cb, shadePaint);
	    canvas.drawRect(cr, ct, itemRight, cb, shadePaint);

	    canvas.restore();

	    // The four corners are drawn first, then the four edge midpoints.
	    drawHandle(canvas, cl, ct);
	    drawHandle(canvas, cl, cb);
	    drawHandle(canvas, cr, ct);
	    drawHandle(canvas, cr, cb);
	    
	    drawHandle(canvas, (cl + cr) / 2, ct);
	    drawHandle(canvas, (cl + cr) / 2, cb);
	    drawHandle(canvas, cl, (ct + cb) / 2);
	    drawHandle(canvas, cr, (ct + cb) / 2);
    }
	
	public final boolean isCropEnabled() {
		return cropEnabled;
	}

	public final void enableCrop() {
		boolean enables = true;
		if (enables != this.cropEnabled) {
			cropEnabled = enables;
			invalidate();
		}
	}

	public final void setCropBottom(float bottom) {
		this.bottom = bottom;
	}

	public final float getCropLeft() {
		return left;
	}

	public final void setCropLeft(float left) {
		this.left = left;
	}

	public final float getCropRight() {
	    return right;
    }

	public final void setCropRight(float right) {
    	this.right = right;
    }

	public final float getCropTop() {
   		return top;
    }

	public final float getCropBottom() {
    	return bottom;
    }

	/** Makes matrix updates fit the crop area into the view. */
    public final void requestFit() {
        fitPending = true;
    }
	
	@Override
	protected final synchronized void updateMatrix() {
	    if (fitPending) {
	        matrix.reset();
	        // Without an image, the matrix stays at identity.
	        if (image != null) {
	            // Subtracting 40 leaves a 20px margin on each side.
	            float vw = getWidth() - paddingRight - paddingLeft - 40.0F;
                float vh = getHeight() - paddingTop - paddingBottom - 40.0F;

                // Example: a 440x640 view with no padding and a crop of 100x200 gives vw 400 and
                // vh 600, so sf = min(4, 3) = 3.
                float sf = Math.min(vw / (cw()), vh / (ch()));
                matrix.setScale(sf, sf);
                
                float[] points = new float[2];
                float padLeft = paddingLeft + 20.0F;
                float padRight = paddingRight + 20.0F;
                float padTop = paddingTop + 20.0F;
                float padBottom = paddingBottom + 20.0F;
                // These move the crop's top-left corner to the margin. Continuing the example, x
                // is 20, the 100px of spare width adds 50 to give 70, and y stays 20 because no
                // height is spare.
                points[0] = padLeft - left * sf;
                points[1] = padTop - top * sf;
                float emptySpaceX = getWidth() - padLeft - padRight - cw() * sf;

                if (emptySpaceX > 0) {
                    points[0] += emptySpaceX / 2;
                }

                float emptySpaceY = getHeight() - padTop - padBottom - ch() * sf;
                if (emptySpaceY > 0) {
                    points[1] += (emptySpaceY / 2);
                }
                
                matrix.postTranslate(points[0], points[1]);
                // fitPending is not cleared here, so every later updateMatrix call repeats the
                // fit.
                fitted = true;
                invalidate();
	        }
	    } else {
	        // Without a requested fit, the parent's matrix logic applies.
	        super.updateMatrix();
	    }
	}

	public final void setLargeMinSize() {
		minCropSize = 50;
	}
}
