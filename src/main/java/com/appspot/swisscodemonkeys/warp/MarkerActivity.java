/*
 * Lets the user place four markers on the session image and turns their positions into warp
 * settings. On each resume it takes the quad stored in the session. If there is none, it runs
 * detection on the bitmap, and if that finds nothing it uses default settings scaled to the
 * bitmap. It then places the markers at the quad's points and derives an initial crop rectangle.
 * buildSettings reads the markers back by index 0 to 3, so it depends on the order in which
 * onResume adds them, and it also needs the bitmap that onResume sets.
 */
package com.appspot.swisscodemonkeys.warp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.appspot.swisscodemonkeys.warp.proto.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpSettingsBuilder;

public class MarkerActivity extends WarpBaseActivity {
	
	private static final String TAG = MarkerActivity.class.getSimpleName();
	
	protected CroppableMoveMarkerView cropView;
	protected Button cropButton;
	
	private Warper warper = new Warper();
	private WarpResult result;
	private Bitmap bitmap;
	
	protected void setDefaultBackground() {
		Drawable dr = getResources().getDrawable(Drawable2.crop_button_background);
		cropButton.setBackgroundDrawable(com.appspot.swisscodemonkeys.warp.Drawables.toButtonBackground(dr));		
	}
	
	protected void onSetupView() {
	}

    /**
     * Marker 0 is top left, 1 top right, 2 bottom right and 3 the end, as added in onResume. The
     * centre is the midpoint of top left and top right, so (100,50) and (140,60) give (120,55).
     * Coordinates are rounded to the nearest integer.
     */
    protected final Quad buildSettings() {
    	WarpSettingsBuilder settings = WarpSettings.newBuilder();
    	float [] tl = cropView.getMarker(0).getPosition();
    	settings.setTopLeftX(Math.round(tl[0]));
    	settings.setTopLeftY(Math.round(tl[1]));

    	float [] tr = cropView.getMarker(1).getPosition();
    	settings.setTopRightX(Math.round(tr[0]));
    	settings.setTopRightY(Math.round(tr[1]));

    	float [] br = cropView.getMarker(2).getPosition();
    	settings.setBottomRightX(Math.round(br[0]));
    	settings.setBottomRightY(Math.round(br[1]));

    	float [] end = cropView.getMarker(3).getPosition();
    	settings.setEndX(Math.round(end[0]));
    	settings.setEndY(Math.round(end[1]));

    	float [] center = new float[] {(tl[0] + tr[0]) / 2f, (tl[1] + tr[1]) / 2f};
    	settings.setCenterX(Math.round(center[0]));
    	settings.setCenterY(Math.round(center[1]));
    	settings.setAngle(Geometry.angle(tl, tr));
    	settings.setHeight(bitmap.getHeight());
    	settings.setWidth(bitmap.getWidth());

    	Quad quad = new Quad(settings.build());
    	return quad;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.marker);

		cropView = (CroppableMoveMarkerView)findViewById(ViewIds.crop_view);
		cropView.enableTouch();
		cropView.initCropArea();
		cropView.initCropHandles();
		
		cropButton = (Button)findViewById(ViewIds.crop_button);
		cropButton.setEnabled(false);
	    cropButton.setOnClickListener(new  CropClickListener(this));
	    
	    setDefaultBackground();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no image in the session the screen closes at once.
		if(session.hasImage()) {
			bitmap = session.getCurrentBitmap();
			
			Quad initialQuad = session.getQuad();
			cropView.setImage(bitmap);
		
	        result = new WarpResult();
	        Quad quad = null;
	        
			if(initialQuad != null) {
				// reuse the quad already stored in the session
				quad = initialQuad;
			}
			else {
		        // A detection failure is only logged, and the code below then reads whatever the
		        // result holds.
		        try {
		        	warper.detect(result, bitmap);
		        }
		        catch(Exception ex) {
		        	Log.w(TAG, ex);
		        }
		        
		        // Default settings are stretched by the ratio of bitmap size to default size. A
		        // 640-pixel-wide bitmap against a 320-wide default gives scaleX 2.
		        if(result.settings.getDetectedCount() == 0) {
					float scaleX = (float)bitmap.getWidth() / (float)Defaults.settings.getWidth();
					float scaleY = (float)bitmap.getHeight() / (float)Defaults.settings.getHeight();
					quad = new Quad(Defaults.settings);
					quad.scale(scaleX, scaleY);
				}
				else {
					quad = new Quad(result.settings);				
				}
			}

	        // Clearing first keeps the four markers at indices 0 to 3 on every resume, which
	        // buildSettings relies on.
	        cropView.clearMarkers();
	        cropView.addMarker(new HandleMarker(
					quad.getTopLeft()[0],
					quad.getTopLeft()[1],
					getResources().getString(StringIds.marker_top_left),
					70.0f));			
	        cropView.addMarker(new HandleMarker(
					quad.getTopRight()[0],
					quad.getTopRight()[1],
					getResources().getString(StringIds.marker_top_right),
					70.0f));
	        cropView.addMarker(new HandleMarker(
					quad.getBottomRight()[0],
					quad.getBottomRight()[1],
					getResources().getString(StringIds.marker_bottom_right),
					120.0f));
            cropView.addMarker(new TextMarker(
            		quad.getEnd()[0],
            		quad.getEnd()[1],
            		getResources().getString(StringIds.marker_end)));

            // The crop falls back to the whole image unless the centre, bottom right and end lie
            // in top-to-bottom order.
            float cropLeft = 0.0f, cropTop = 0.0f, 
            	cropRight = quad.getWidth(), cropBottom = quad.getHeight();

            boolean invalid = 
            	quad.getCenter()[1] > quad.getBottomRight()[1] ||
            	quad.getCenter()[1] > quad.getEnd()[1] ||
            	quad.getBottomRight()[1] > quad.getEnd()[1];

            if(!invalid) {

            	// Example: centre (200,100), bottom-right y 140 and top-left x 180 give cropSize
            	// 80 and cropHalfWidth 80. The crop is then top 20, bottom min(height, 220), left
            	// 120 and right 280.
            	float cropSize = 2.0f * (quad.getBottomRight()[1] - quad.getCenter()[1]);
	            float cropHalfWidth = 4.0f * (quad.getCenter()[0] - quad.getTopLeft()[0]);
	            
	            cropTop = Math.max(0.0f, quad.getCenter()[1] - cropSize);
	            cropBottom = Math.min(quad.getHeight(), quad.getCenter()[1] + cropSize * 1.5f);
	            cropLeft = Math.max(0.0f, quad.getCenter()[0] - cropHalfWidth);
	            cropRight = Math.min(quad.getWidth(), quad.getCenter()[0] + cropHalfWidth);
            }
            
            cropView.setCropTop(cropTop);
            cropView.setCropBottom(cropBottom);
            cropView.setCropLeft(cropLeft);
            cropView.setCropRight(cropRight);

	        // The crop button is enabled only once the markers and crop edges are set.
	        cropView.enableCrop();
	        cropButton.setEnabled(true);
		}
		else {
			finish();
		}
	}
}
