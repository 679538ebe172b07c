/*
 * Applies the effect named by the "effectName" extra to the inherited bitmap and previews it in a
 * ModifyEffectView. When an "extraScale" extra other than 1 is given, the preview runs on a scaled
 * copy, and the effect is rerun at full size when applied. Otherwise the view's processed bitmap
 * is used directly. applyEffect shows a non-cancelable progress dialog, frees the scaled preview,
 * and starts a ProcessTask.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.ImagePassingActivity;
import com.appspot.swisscodemonkeys.image.effects.EffectProcessor;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class ImageEffectActivity extends ImagePassingActivity {
	ProgressDialog progressDialog;
	private ImageEffects imageEffects;
	private float previewScale;
	private EffectProcessor effectProcessor;
	static final String TAG = ImageEffectActivity.class.getSimpleName();

	private ModifyEffectView effectView;
	private View applyButton;
	
	private int maxPreviewSize;

	/**
	 * Hands the given bitmap on to the next activity without recycling it.
	 */
	static void setPendingBitmap(Bitmap bitmap) {
		// With recycleBitmap false, ImagePassingActivity.onDestroy skips recycling, so the
		// receiving activity can keep using the bitmap.
		ImagePassingActivity.recycleBitmap = false;
		ImagePassingActivity.pendingBitmap = bitmap;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.image_effect);

		imageEffects = new ImageEffects(this);

		String effectName = getIntent().getStringExtra("effectName");
		effectProcessor = imageEffects.getEffect(effectName);

		effectView = (ModifyEffectView) findViewById(R.id.effect_view);

		effectView.setEffect(effectProcessor);

		try {
			Bitmap previewBitmap = bitmap;

			previewScale = 1.0f;
			if (getIntent().hasExtra("extraScale")) {
				previewScale = getIntent().getFloatExtra("extraScale", 1.0f);
			}
			// With a scale of 0.5, the processor gets 0.5 and the view gets a half-size copy,
			// while the full-size bitmap stays in the field for later.
			if (previewScale != 1.0f) {
				effectProcessor.setScale(previewScale);
				previewBitmap = ImageEffects.scale(bitmap, previewScale);
			}

			effectView.setImage(previewBitmap);
		} catch (OutOfMemoryError e) {
			effectView.releaseImage();
			finish();
		}

		applyButton = findViewById(R.id.apply_button);
		applyButton.setOnClickListener(new ApplyClickListener(this));
	}
	
	protected final void applyEffect() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The scaled preview is released first to free memory for the full-size pass.
		if (previewScale != 1.0f) {
			effectView.releasePreview();
		}
		new ProcessTask(this).execute((Void[]) null);
	}
	
	protected final Bitmap createPreviewBitmap() {
		Bitmap result = null;
		if (previewScale != 1.0f) {
			// clean up garbage 
			System.gc();
			// The full-size pass runs at scale 1.
			effectProcessor.setScale(1.0f);
			try {
				bitmap = effectProcessor.apply(bitmap, true);
			} catch (OutOfMemoryError err) {
				// scale for smaller memory usage
				System.gc();
				// For example, with maxPreviewSize 1000 and a 1200x1600 bitmap, 1200 * 0.75 = 900
				// < 1000, so the error is rethrown. With maxPreviewSize 0, the 0.75 fallback
				// always runs.
				if ((maxPreviewSize > 0) && ((bitmap.getWidth() * 0.75f < maxPreviewSize) || 
											(bitmap.getHeight() * 0.75f < maxPreviewSize))) {
				  throw err;	
				}
				final Bitmap smallBitmap = ImageEffects.scale(bitmap, 0.75f);
				// The original is recycled as soon as the smaller copy exists, which frees memory
				// before the second attempt.
				bitmap.recycle();
				bitmap = smallBitmap;
				// clean up garbage 
				System.gc();
				effectProcessor.setScale(0.75f);
				bitmap = effectProcessor.apply(smallBitmap, true);
				// clean up garbage 
				System.gc();
			}
			result = bitmap;
		} else {
			// Without scaling, the view already holds the full-size processed result.
			result = effectView.getProcessedBitmap();
		}
		
		return result;
	}
}
