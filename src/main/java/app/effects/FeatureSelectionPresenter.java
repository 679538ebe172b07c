/*
 * Extends the saved-face loader so that once the base class has loaded a saved result, its stored
 * overlays set the FacialFeatures cycler indexes.
 */
package app.effects;

import android.app.Activity;

import java.util.ArrayList;

import app.editor.ActivityOwner;
import app.editor.ImagePickerCallbacks;
import app.editor.ImagePickerPresenter;
import app.editor.SavedFaceController;

import image.effect.ImageTransform;

public final class FeatureSelectionPresenter extends SavedFaceController {
	public FacialFeatures features;

	public FeatureSelectionPresenter(Activity activity,
			ImagePickerCallbacks viewCallback, ActivityOwner callback) {
		super(activity, viewCallback, callback);
	}

	@Override
	public final synchronized void loadBitmap(ImagePickerPresenter.LoadParams params)
			throws Exception {
		super.loadBitmap(params);
		// params must be a SavedResult and features must already be assigned, or this call throws.
		SavedResult result = (SavedResult) params;
		ArrayList<ImageTransform> featureLayers = result.overlays;
		features.updateSelection(featureLayers);
	}
}
