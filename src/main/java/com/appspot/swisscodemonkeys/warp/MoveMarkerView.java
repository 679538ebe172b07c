package com.appspot.swisscodemonkeys.warp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.appspot.swisscodemonkeys.effects.app.DragListener;
import com.appspot.swisscodemonkeys.effects.app.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays an image on which the user can drag the markers.
 */
public class MoveMarkerView extends TouchImageView implements DragListener {
	private BitmapShader shader;
	private Matrix shaderMatrix;

	private List markers;

	protected Marker selectedMarker;
	private Marker lastMarker;
	private float []tmpPoint;
	private float []circlePoint;
	private float []clipMin;
	private float []clipMax;
	private float []dragOffset;
	private float []touchPoint;
	private float []downPoint;
	private Paint fillPaint;
	private Paint ringPaint;
	private Paint shadowPaint;
	
	/**
	 * Can be overridden to draw on the Canvas before the Markers are drawn.
	 */
	protected void drawExtras(Canvas canvas) {
	}
	
	/**
	 * Adds a Marker to the markers.
	 * @param marker The marker that will be added
	 */
	public final void addMarker(Marker marker) {
		markers.add(marker);
		lastMarker = marker;
	}

	/**
	 * Removes all Markers.	
	 */
	public final void clearMarkers() {
		markers.clear();
	}
	
	/**
	 * Removes the last Marker which was added or selected.
	 */
	public final void removeLastMarker() {
		if(lastMarker != null) {
			markers.remove(lastMarker);
		}
	}

	/**
	 * @return The last Marker which was added or selected
	 */
	public final Marker getLastMarker() {
		return lastMarker;
	}
	
	/**
	 * @param num The index of the Marker
	 * @return the Marker with the specified index 
	 */
	public final Marker getMarker(int num) {
		return (Marker)markers.get(num);
	}		
	
	/**
	 * @return a List of Markers
	 */
	public final List getMarkers() {
		return markers;
	}
	
	public MoveMarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		downPoint = new float[] {0.0f, 0.0f};
		touchPoint = new float[] {0.0f, 0.0f};
		
		shaderMatrix = new Matrix();
		markers = new ArrayList();
		tmpPoint = new float[] {0.0f, 0.0f};
		circlePoint = new float[] {0.0f, 0.0f};
		dragOffset = new float[] {0.0f, 0.0f};
		clipMin = new float[] {0.0f, 0.0f};
		clipMax = new float[] {0.0f, 0.0f};
		
		fillPaint = new Paint();
		
		ringPaint = new Paint();
		ringPaint.setColor(0xFFFFFFFF);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2.0f);
		ringPaint.setAntiAlias(true);
		
		shadowPaint = new Paint();
		shadowPaint.setColor(0xFF000000);
		
		setDragListener(this);
	}

	/**
	 * @param canvas The canvas to draw onto
	 * @param marker The Marker that will be drawn
	 * @param selected The selected state of the marker
	 */
	private void drawMarker(Canvas canvas, Marker marker, boolean selected) {
		// Copied into tmpPoint so that mapping to screen coordinates leaves the marker's image
		// position untouched.
		tmpPoint[0] = marker.getPosition()[0];
		tmpPoint[1] = marker.getPosition()[1];
		displayMatrix.mapPoints(tmpPoint);
		if(selected) {
			// The selected marker is drawn 150 pixels higher, inside the magnifier, so the finger
			// does not cover it.
			tmpPoint[1] -= 150.0f;
		}
		// mapRadius(1.0f) passes the current display scale so markers can size themselves to the
		// zoom.
		marker.draw(canvas, displayMatrix, tmpPoint, displayMatrix.mapRadius(1.0f), selected);		
	}
	
	/**
	 * Draws the image, the extras and the Markers, and a magnified view
	 * above the selected Marker.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawExtras(canvas);
		
		for(Object m: markers) {
			drawMarker(canvas, (Marker)m, false);
		}

		// Requires setImage to have run first, since shader is only created there.
		if(selectedMarker != null) {
			
			shaderMatrix.set(displayMatrix);
			// Shifts the shader up by the same 150 pixels as the circle, so the circle shows the
			// image area under the marker.
			shaderMatrix.postTranslate(0.0f, -150.0f);
			
			shader.setLocalMatrix(shaderMatrix);
			circlePoint[0] = selectedMarker.getPosition()[0];
			circlePoint[1] = selectedMarker.getPosition()[1];
			displayMatrix.mapPoints(circlePoint);
			
			// A black disc is drawn first, so circle parts clipped away outside the image stay
			// dark instead of showing through.
			canvas.drawCircle(circlePoint[0], circlePoint[1] - 150.0f, 100.0f, shadowPaint);
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			clipMin[0] = 0.0f;
			// The clip starts at image y 1, not 0.
			clipMin[1] = 1.0f;
			clipMax[0] = source.getWidth();
			clipMax[1] = source.getHeight();
			displayMatrix.mapPoints(clipMin);
			displayMatrix.mapPoints(clipMax);
			// The image bounds are mapped to the screen and moved up by 150, so the magnified fill
			// never draws past the shifted image edge.
			canvas.clipRect(clipMin[0], clipMin[1] - 150.0f, clipMax[0], clipMax[1] - 150.0f);

			canvas.drawCircle(circlePoint[0], circlePoint[1] - 150.0f, 100.0f, fillPaint);
			canvas.restore();
			
			drawMarker(canvas, selectedMarker, true);
			canvas.drawCircle(circlePoint[0], circlePoint[1] - 150.0f, 100.0f, ringPaint);
		}
	}

	@Override
	public void onPress(float x, float y, float z) {
		dragTo(x, y);
		
		// Among all markers hit by the touch, the one whose centre is nearest wins.
		float mindist = Float.MAX_VALUE;
	    for(Object o: markers) {
	    	Marker m = (Marker)o;
            tmpPoint[0] = m.getPosition()[0];
            tmpPoint[1] = m.getPosition()[1];
            
            displayMatrix.mapPoints(tmpPoint);
            
            if(m.isHit(touchPoint[0] - tmpPoint[0], touchPoint[1] - tmpPoint[1])) {
            	float dist = distance(tmpPoint[0], tmpPoint[1], touchPoint[0], touchPoint[1]);
            	if(dist < mindist) {
            		selectedMarker = m;
            		// The offset keeps the grabbed point under the finger, so the marker does not
            		// jump to the touch centre when dragging starts.
            		dragOffset[0] = touchPoint[0] - tmpPoint[0];
            		dragOffset[1] = touchPoint[1] - tmpPoint[1];
            		mindist = dist;
            	}
	        }	           
	    }
	    
	    if(selectedMarker != null) {
	    	// Pressing empty space leaves lastMarker as it was, so removeLastMarker still acts on
	    	// the previous marker.
	    	lastMarker = selectedMarker;
		}
	    
	    invalidate();
	}
	
	/**
	 * @param x The x-position of the point to drag to
	 * @param y The y-position of the point to drag to
	 */
	private void dragTo(float x, float y) {
	    // Runs before a marker is chosen in onPress, so it moves only a marker still selected from
	    // before.
	    downPoint[0] = x;
	    downPoint[1] = y;
	    touchPoint[0] = x;
	    touchPoint[1] = y;
	    displayMatrix.mapPoints(touchPoint);
	    tmpPoint[0] = touchPoint[0] - dragOffset[0];
		tmpPoint[1] = touchPoint[1] - dragOffset[1];
		// The offset is removed in screen coordinates before mapping back to image coordinates.
		mapToImage(tmpPoint);
	    
	    if(selectedMarker != null) {
			selectedMarker.setPosition(tmpPoint[0], tmpPoint[1]);
		}		
	}

	
	@Override
	public void onDrag(float x, float y, float sx, float sy, float th) {
		dragTo(x, y);
		invalidate();
	}

	@Override
	public void onRelease(float x, float y) {
		selectedMarker = null;
		invalidate();
	}

	@Override
	protected final void resetView() {		
	}
	
	@Override
	public final void setImage(Bitmap bm) {
		super.setImage(bm);
		// A new shader is built for every image so the magnifier always samples the current
		// source.
		shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		fillPaint.setShader(shader);
	}
}
