/*
 * Effect screen that shows the warped face and its tool buttons. initPresenter sets the layout,
 * wires each button to its click listener and tilts it, opens the sheet, and hides the ad views
 * when ads are off. createPresenter builds a WarpEffectRenderer over the session's FacialFeatures
 * with a desaturating hue/saturation/value effect. It then shows a progress dialog and posts the
 * bitmap task to the renderer's async handler.
 */
package com.appspot.swisscodemonkeys.old;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ads.SheetController;

import app.settings.FeatureFlags;

import app.editor.EffectsApplication;
import app.editor.ExecuteTaskRunnable;
import app.editor.SaveConfirmActivity;

import app.effects.ActionClickListener;
import app.effects.ActivityHolder;
import app.effects.ApplyClickListener;
import app.effects.CameraGalleryClickListener;
import app.effects.EffectBitmapTask;
import app.effects.EyebrowClickListener;
import app.effects.FacialFeatures;
import app.effects.GlassesClickListener;
import app.effects.OpenMarkerClickListener;
import app.effects.WarpEffectRenderer;

import app.session.EditSession;

import app.ui.ViewStyler;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class OldEffectActivity extends SaveConfirmActivity {

    public ImageView imageView;
    public RotatableButton editMarkersButton;
    public RotatableButton saveAndShareButton;
    public RotatableButton randomizeButton;
    public RotatableImageButton beardButton;
    public RotatableImageButton glassesButton;
    public RotatableImageButton eyebrowsButton;

    public WarpEffectRenderer task;

    @Override
    public final void initPresenter(Bundle savedInstanceState) {
        setContentView(R.layout.old_effect_activity);

	    // imageView is looked up after setContentView and before super.initPresenter runs, so it
	    // is already set during that call.
	    imageView = findViewById(R.id.image);
	    super.initPresenter(savedInstanceState);

	    editMarkersButton = findViewById(R.id.edit_markers);
	    saveAndShareButton = findViewById(R.id.save_and_share);
	    randomizeButton = findViewById(R.id.randomize);
	    beardButton = findViewById(R.id.beard);
	    glassesButton = findViewById(R.id.glasses);
	    eyebrowsButton = findViewById(R.id.eyebrows);

	    editMarkersButton.setOnClickListener(new OpenMarkerClickListener(this));
	    saveAndShareButton.setOnClickListener(new ActionClickListener(this, 0));
	    randomizeButton.setOnClickListener(new CameraGalleryClickListener(this, 0));
	    beardButton.setOnClickListener(new ApplyClickListener(this, 0));
	    glassesButton.setOnClickListener(new GlassesClickListener(this));
	    eyebrowsButton.setOnClickListener(new EyebrowClickListener(this));

        // Each button is styled by ViewStyler and then tilted; angles are degrees of rotation
        // around the button's centre, alternating direction between buttons.
        ViewStyler.apply(editMarkersButton);
        editMarkersButton.setAngle(7);
        ViewStyler.apply(saveAndShareButton);
        saveAndShareButton.setAngle(-13);
        ViewStyler.apply(randomizeButton);
        randomizeButton.setAngle(15);
        ViewStyler.apply(beardButton);
        beardButton.setAngle(7);
        ViewStyler.apply(glassesButton);
        glassesButton.setAngle(15);
        ViewStyler.apply(eyebrowsButton);
        eyebrowsButton.setAngle(-13);

        SheetController.show(this, null, true, true, null, SheetController.Mode.IN_APP);

	    // When the feature flags turn ads off, both the banner view and the ad icon are set to
	    // GONE, so they also take no layout space.
	    if (!FeatureFlags.init(this).adsEnabled()) {
		    findViewById(R.id.ad_view).setVisibility(View.GONE);
		    findViewById(R.id.icon_ad).setVisibility(View.GONE);
	    }
    }

    @Override
    public final WarpEffectRenderer createPresenter() {
        // The cast relies on the application's createEditor returning an ActivityHolder for this
        // activity.
        ActivityHolder activityHolder = (ActivityHolder) ((EffectsApplication) getApplication()).createEditor(this);

        final WarpEffectRenderer task = new WarpEffectRenderer(this);
        FacialFeatures featureSource = (FacialFeatures) task.session;
        task.faceFeatures = featureSource;
        // Without face parameters the presenter cannot be built, so SessionException is thrown
        // before any dialog is shown or task is posted.
        if (featureSource.faceParams == null)
            throw new EditSession.SessionException();
        task.effectScreen = this;

	    // Hue 0, saturation 0.5 and value 1.05 give s = 0.525, vsu = 0.525 and vsw = 0. The red
	    // row is then about 0.682, 0.308, 0.060, summing to 1.05, so colours are half desaturated
	    // and slightly brightened.
	    ImageEffects.HueSaturationValueEffect effect = new ImageEffects.HueSaturationValueEffect();
        task.effect = effect;
        effect.hue.value = 0f;
        effect.saturation.value = 0.5f;
        effect.value.value = 1.05f;

        task.activityHolder = activityHolder;

        String progressTitle = task.activity.getString(R.string.applying_effect);
        // The dialog is indeterminate and cannot be cancelled; it is stored while holding the
        // task's lock, matching other code that synchronizes on the task.
        synchronized (task) {
            task.progressDialog = ProgressDialog.show(task.activity, "", progressTitle, true, false);
        }

        EffectBitmapTask effectBitmapTask = new EffectBitmapTask(task);
        // Posting to the async runner's handler runs EffectBitmapTask later rather than inside
        // this call, so createPresenter returns straight away.
        task.asyncRunner.handler.post(new ExecuteTaskRunnable(task.asyncRunner, effectBitmapTask, null, 1));

        this.task = task;
        return task;
    }
}
