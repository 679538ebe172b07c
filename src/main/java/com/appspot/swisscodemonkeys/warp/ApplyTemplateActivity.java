/*
 * Builds the apply-template screen on top of AbstractTemplateActivity. onCreate inflates the
 * layout, wires the apply and cancel buttons with pressed-state backgrounds, and assigns the
 * inherited gallery and imageView fields that loadImage uses on resume. saveTemplate shows saving
 * progress, records a tracking event with the effect name and starts a SaveTemplateTask.
 */
package com.appspot.swisscodemonkeys.warp;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Gallery;

import com.appspot.swisscodemonkeys.effects.app.TouchImageView;

/**
 * Activity that allows to apply saved templates to an image.
 */
public abstract class ApplyTemplateActivity extends AbstractTemplateActivity {
	private Button applyButton;
	private Button cancelButton;

	protected final void saveTemplate() {
		showProgress(getString(StringIds.saving));
		Tracking.tracker.trackEvent("save", "effect",session.getEffectName(),1);
		new SaveTemplateTask(this).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.applyTemplate);

		applyButton = (Button) findViewById(ViewIds.applyButton);
		cancelButton = (Button) findViewById(ViewIds.cancelButton);

		applyButton.setOnClickListener(new ApplyTemplateClickListener(this));
		cancelButton.setOnClickListener(new CancelTemplateClickListener(this));

		Drawable leftHit = getResources().getDrawable(Drawables.buttonLeft);
		cancelButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(leftHit));
		Drawable rightHit = getResources().getDrawable(Drawables.buttonRight);
		applyButton.setBackgroundDrawable(cmn.DrawableUtils.withPressedState(rightHit));

		// These must be set here in onCreate, because onResume runs after it and calls loadImage,
		// which uses imageView.
		gallery = ((Gallery) findViewById(ViewIds.gallery));
		imageView = (TouchImageView) findViewById(ViewIds.imageView);
		// Touch handling is set up first, and then the view is reset to its starting transform.
		imageView.initTouchHandling();
		imageView.resetView();

	}

}
