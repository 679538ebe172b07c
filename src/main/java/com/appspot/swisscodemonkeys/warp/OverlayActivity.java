/*
 * Shows the current image with draggable markers for warp operations and writes them back to the
 * shared image source as a list. onCreate empties that list, wires the buttons and fills the
 * template gallery with four preset operations. Each marker starts at its operation's centre and
 * carries the current mode; toggling original/warped or single mode pushes the new mode to every
 * marker. applyMarkers rebuilds one operation per marker from its position, scale and rotation,
 * replaces the image source's list and closes the screen.
 */
package com.appspot.swisscodemonkeys.warp;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Gallery;

import com.appspot.swisscodemonkeys.warp.overlay.Template;
import com.appspot.swisscodemonkeys.warp.overlay.Transform;
import com.appspot.swisscodemonkeys.warp.overlay.WarpOperation;

import java.util.ArrayList;
import java.util.List;

public class OverlayActivity extends WarpBaseActivity {

	static final String TAG = OverlayActivity.class.getSimpleName();
	
	ImageSource imageSource;
	boolean showOriginal;
	boolean singleMode;
	MoveMarkerView moveView;
	TemplateAdapter templateAdapter;

	private Gallery gallery;
	
	private Button originalButton;
	private Button singleButton;
	
	private Button resetButton;
	private Button applyButton;
	
	private Button nextButton;
	private Button prevButton;
	
	private Button zoomInButton;
	private Button zoomOutButton;

	/**
	 * Adds a marker for the operation, placed at the centre of its template.
	 */
	static void addOperation(OverlayActivity activity, WarpOperation operation) {
		// Android matrix values are row-major, so index 2 and index 5 are the x and y translation
		// at time 0. The centre adds half the unscaled size: translation (78,291) with size 100x60
		// gives (128,321).
		float[] values = new float[9];
		operation.getMatrix(0.0f).getValues(values);
		float translateX = values[2];
		float x = operation.getWidth() / 2.0f + translateX;
		float y = values[5] + operation.getHeight() / 2.0f;
		WarpMarker marker = new WarpMarker(
				operation,
				x,
				y,
				activity.currentMode(),
				activity.imageSource.getCurrentBitmap(),
				activity.imageSource.getOriginalBitmap());
		activity.moveView.addMarker(marker);
		activity.moveView.invalidate();
	}

	static void updateShowOriginal(OverlayActivity activity, boolean show) {
		activity.setShowOriginal(show);
	}

	/**
	 * Markers are refreshed after the bitmap swap so that their mode matches the image being
	 * shown.
	 */
	private void setShowOriginal(boolean show) {
        showOriginal = show;
		moveView.setImage(showOriginal ? 
    			imageSource.getOriginalBitmap() :
    			imageSource.getCurrentBitmap());
		refreshMarkers();
        moveView.invalidate();
        originalButton.setText(showOriginal ? "original" : "warped");
	}

	/**
	 * The last added or selected marker must exist and be a WarpMarker. Translation is the centre
	 * minus half the scaled size, the same formula applyMarkers uses.
	 */
	static void logSelectedMarker(OverlayActivity activity) {
		WarpMarker marker = (WarpMarker)activity.moveView.getLastMarker();
		float scale = marker.getScale();
		float width = marker.getOperation().getWidth();
		float height = marker.getOperation().getHeight();
		float translateX = marker.getPosition()[0] - width * scale / 2.0f;
		float translateY = marker.getPosition()[1] - height * scale / 2.0f;
		Log.v(TAG, "imageSize: " + activity.imageSource.getCurrentBitmap().getWidth() + ", "
				+ activity.imageSource.getCurrentBitmap().getHeight());
		Log.v(TAG, "translation: " + translateX + ", " + translateY);
		Log.v(TAG, "scale: " + scale);
		Log.v(TAG, "rotation: " + marker.getRotation());
		Log.v(TAG, "----");
	}
	
	final void setSingleMode(boolean single) {
		singleMode = single;
		refreshMarkers();
        moveView.invalidate();
        singleButton.setText(singleMode ? "from-to" : "single");
	}

	/**
	 * Turns the markers back into warp operations, stores them and closes the screen.
	 */
	static void applyMarkers(OverlayActivity activity) {
		List<WarpOperation> list = new ArrayList<WarpOperation>();
		// Every marker in the view is cast to WarpMarker, so the view must hold nothing else.
		for(Marker marker: (List<Marker>)activity.moveView.getMarkers()) {
			WarpMarker wm = (WarpMarker)marker;
			float width = wm.operation.getWidth();
			float height = wm.operation.getHeight();
			// The transform stores the top-left corner. Position (128,321) with scale 2 and size
			// 100x60 gives translation (28,261).
			Transform from = new Transform(
					wm.scale,
					wm.rotation,
					wm.position[0] - wm.scale * width / 2.0f,
					wm.position[1] - wm.scale * height / 2.0f);
			WarpOperation operation;
			// In single-position mode the start and end transforms are the same object, so the
			// template is not moved.
			if(wm.isSinglePosition()) {
				operation = new WarpOperation(
						wm.operation.getTemplate(),
						from,
						from,
						wm.operation.getFromAlpha(),
						wm.operation.getToAlpha(),
						activity.getApplicationContext());
			}
			else {
				// The target point is converted to a top-left corner in the same way as the
				// position.
				Transform to = new Transform(
						wm.scale,
						wm.rotation,
						wm.target[0] - width * wm.scale / 2.0f,
						wm.target[1] - height * wm.scale / 2.0f);
				operation = new WarpOperation(
						wm.operation.getTemplate(),
						from,
						to,
						wm.operation.getFromAlpha(),
						wm.operation.getToAlpha(),
						activity.getApplicationContext());
			}
			list.add(operation);
		}
		// The whole list is replaced, so operations whose markers were removed are dropped.
		activity.imageSource.setOperations(list);
		activity.finish();
	}
		
	private void refreshMarkers() {
		for(Marker marker: (List<Marker>)moveView.getMarkers()) {
    		WarpMarker wm = (WarpMarker)marker;
    		wm.setMode(currentMode());
    	}
	}
	
	final WarpMode currentMode() {
		// Single mode overrides the original/warped choice.
		WarpMode mode = showOriginal ? WarpMode.WARPED : WarpMode.ORIGINAL;
    	if(singleMode) {
    		mode = WarpMode.SINGLE_POSITION;
    	}
    	return mode;
	}
	
	protected final void resetMarkers() {
		// Only the most recently added or selected marker is removed, not all of them.
		moveView.removeLastMarker();
		moveView.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(LayoutIds.overlay);
		
		imageSource = ((BaseApplication)getApplication()).getImageSource();

    	moveView = (MoveMarkerView)findViewById(ViewIds.move_marker_view);
        moveView.enableTouch();
		// The list starts empty, so leaving without applying stores no operations.
		imageSource.setOperations(new ArrayList());
		
        applyButton = (Button)findViewById(ViewIds.apply_button);
        applyButton.setOnClickListener(new ToggleClickListener(this));

        originalButton = (Button)findViewById(ViewIds.original_button);
        originalButton.setOnClickListener(new OriginalClickListener(this));

        singleButton = (Button)findViewById(ViewIds.single_button);
        singleButton.setOnClickListener(new SingleClickListener(this));

        resetButton = (Button)findViewById(ViewIds.reset_button);
        resetButton.setOnClickListener(new ResetClickListener(this));

    	// These calls need moveView and imageSource already assigned. setShowOriginal sets
    	// originalButton's label and setSingleMode sets singleButton's label.
    	setShowOriginal(true);
        setSingleMode(true);
        
        gallery = (Gallery)findViewById(ViewIds.gallery);
        
    	templateAdapter = new TemplateAdapter(
    			this, 
    			imageSource.getCurrentBitmap(),
    			imageSource.getOriginalBitmap(),
    			imageSource.getQuad());

    	List<WarpOperation> ops = new ArrayList<WarpOperation>();
    	
    	// Every preset uses unit scale, no rotation, identical start and end transforms and alpha
    	// from 0 to 255. CIRCLE and BALD are translated to the quad's centre, CHIN to a fixed
    	// point and OLD to the origin.
    	Transform transform = 
    		new Transform(1.0f, 0.0f, 78.0f, 291.0f);
    	ops.add(new WarpOperation(
    			Template.CHIN,
    			transform,
    			transform,
    			0,
    			255,
    			getApplicationContext()));

    	transform = 
    		new Transform(
    				1.0f, 
    				0.0f, 
    				imageSource.getQuad().getCenter()[0],
    				imageSource.getQuad().getCenter()[1]);

    	ops.add(new WarpOperation(
    			Template.CIRCLE, 
    			transform,
    			transform,
    			0,
    			255,
    			getApplicationContext()));

    	transform = 
    		new Transform(
    				1.0f, 
    				0.0f, 
    				imageSource.getQuad().getCenter()[0], 
    				imageSource.getQuad().getCenter()[1]);

    	ops.add(new WarpOperation(
    			Template.BALD, 
    			transform,
    			transform,
    			0,
    			255,
    			getApplicationContext()));

    	transform = new Transform(1.0f, 0.0f, 0.0f, 0.0f);

    	ops.add(new WarpOperation(
    			Template.OLD, 
    			transform, 
    			transform,
    			0,
    			255,
    			getApplicationContext()));
    	
    	// The operations are set on the adapter before it is attached to the gallery.
    	templateAdapter.operations = ops;
    	
    	gallery.setOnItemClickListener(new ItemClickListener(this));
    	gallery.setAdapter(templateAdapter);
        
        zoomInButton = (Button) findViewById(ViewIds.zoom_in_button);
        zoomOutButton = (Button) findViewById(ViewIds.zoom_out_button);
    	
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        
        prevButton = (Button)findViewById(ViewIds.prev_button);
        nextButton = (Button)findViewById(ViewIds.next_button);
        
        prevButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
	}
}
