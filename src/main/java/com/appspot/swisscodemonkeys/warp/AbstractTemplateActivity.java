/*
 * Shows the session's bitmap in imageView and runs template work in background tasks, each started
 * right after a progress indicator is shown. onResume calls loadImage, which finishes the activity
 * if either session bitmap is missing; otherwise it resets the effect strength to 1.0, shows the
 * current bitmap at once and starts a TemplateLoadTask. processImage and startProcessing start
 * TemplateApplyTask and TemplateProcessingTask in the same way, and showBitmap puts a result on
 * screen and dismisses the progress. Subclasses must assign imageView in onCreate, because
 * loadImage uses it on every resume.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Gallery;

import com.appspot.swisscodemonkeys.effects.app.TouchImageView;
import com.appspot.swisscodemonkeys.image.ImageLoader;
import com.appspot.swisscodemonkeys.warp.proto.FaceParams;

/**
 * Base activity for applying a template to an image.
 */
public abstract class AbstractTemplateActivity extends WarpBaseActivity {

	private static final String tag = AbstractTemplateActivity.class.getSimpleName();

	private ImageLoader imageLoader;
	private Handler handler;

	protected Gallery gallery;
	protected TouchImageView imageView;
	protected EffectsPanel effectsPanel;

	/**
	 * Swaps in the new bitmap and then closes whatever progress indicator is showing.
	 */
	protected void showBitmap(Bitmap bitmap) {
		imageView.setBitmap(bitmap);
		dismissProgress();
	}

	protected final void processImage(String filterName, boolean applyFilter, String progressMessage) {
		showProgress(progressMessage);
		new TemplateApplyTask(this, applyFilter).execute(filterName);
	}

	protected void loadImage() {
		// Both the working bitmap and the original must exist; without them there is nothing to
		// template, so the screen closes.
		if (session.getBitmap() == null || session.getOriginalBitmap() == null) {
			finish();
			return;
		}

		session.getEffect().setStrength(1.0F);
		// The current bitmap is shown right away, and the load task runs behind the progress
		// indicator.
		imageView.setBitmap(session.getBitmap());

		showProgress(getString(StringIds.loading));
		new TemplateLoadTask(this).execute();
		// Called right after the task is started, not from the task.
		session.onImageLoaded();
	}

	protected final void startProcessing() {
		showProgress(getString(StringIds.saving));
		new TemplateProcessingTask(this).execute();
	}

	public final FaceParams getFaceParams() {
		return session.getFaceParams();
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, the back press is held back and a three-button dialog is shown,
		// with one listener per choice; otherwise the default back behaviour runs.
		if (session.isModified()) {
			// There were modifications -> ask
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setPositiveButton(StringIds.ok, new SaveChangesClickListener(this));
			builder.setNeutralButton(StringIds.no, new DiscardChangesClickListener(this));
			builder.setNegativeButton(StringIds.cancel, new CancelBackClickListener(this));
			builder.setMessage(StringIds.saveChanges);

			builder.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		imageLoader = ImageLoader.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadImage();
	}
}
