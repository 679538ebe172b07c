/*
 * Gallery screen for choosing the source photo. It builds a FeatureSelectionPresenter around this
 * activity's editor holder and sets its own layout. It breaks the pick and camera button labels
 * onto two lines at the whitespace nearest their middle, tilts them, and attaches the remove-ads
 * control.
 */
package com.appspot.swisscodemonkeys.old;

import android.os.Bundle;

import com.zalnonex.ads.RemoveAds;

import app.editor.EffectsApplication;
import app.editor.GalleryActivity;

import app.effects.DeferredAction;
import app.effects.FacialFeatures;
import app.effects.FeatureSelectionPresenter;

import app.ui.ViewStyler;

public class OldGalleryActivity extends GalleryActivity {

    @Override
    public final FeatureSelectionPresenter createPresenter() {
        FeatureSelectionPresenter presenter =
                new FeatureSelectionPresenter(this, this, ((EffectsApplication) getApplication()).createEditor(this));

        presenter.features = (FacialFeatures) presenter.imageTarget;

        return presenter;
    }

	@Override
	public final void setupViews() {
		super.setupViews();
		wrapButtonText((RotatableButton) pickImageButton, 7);
		wrapButtonText((RotatableButton) cameraButton, -13);
	}

	// Replaces the whitespace nearest to the middle of the label with a line break.
	public static void wrapButtonText(RotatableButton button, int rotation) {
		ViewStyler.apply(button);
		String mBtnText = button.getText().toString();
		if (mBtnText != null) {
			// The search starts at the middle and widens one character each side per round,
			// checking the left side first; for an even length the two centre characters are
			// checked first. For "From camera" (11 chars), index 5 fails, then the space at 4
			// matches, giving "From\ncamera". A label without whitespace ends with index -1 and
			// stays unchanged, and an empty label skips the loop.
			int index = mBtnText.length() / 2;
			int indexF = index;
			if (mBtnText.length() % 2 == 0) {
				index--;
			}
			while (index >= 0 || indexF < mBtnText.length()) {
				if (index >= 0 && Character.isWhitespace(mBtnText.charAt(index)))
					break;
				index--;
				if (indexF < mBtnText.length() && Character.isWhitespace(mBtnText.charAt(indexF))) {
					index = indexF;
					break;
				}
				indexF++;
			}
            if (index >= 0) {
	            mBtnText = mBtnText.substring(0, index) + "\n" + mBtnText.substring(index + 1);
            }
        }
		button.setText(mBtnText);
		button.setAngle(rotation);
	}

	public static final int defaultPadding = 0;

	@Override
	public final void setContentLayout() {
		setContentView(R.layout.old_gallery_activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new RemoveAds<>(this, findViewById(R.id.remove_ads), getString(R.string.rewarded_ad_id),
				new DeferredAction(this, 0));
	}
}
