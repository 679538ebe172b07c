/*
 * Marker screen that uses its own layout and a MarkerPresenter around this activity's editor
 * holder, and tilts the next button by 7 degrees once the views are ready.
 */
package com.appspot.swisscodemonkeys.old;

import app.editor.EffectsApplication;
import app.editor.MarkerActivity;
import app.editor.MarkerPresenter;

import app.ui.ViewStyler;

public class OldMarkerActivity extends MarkerActivity {

    @Override
    public final MarkerPresenter createPresenter() {
	    return new MarkerPresenter(this, this, ((EffectsApplication) getApplication()).createEditor(this));
    }

	@Override
	public final void setContentLayout() {
		setContentView(R.layout.old_marker_activity);
	}

	@Override
	public final void onViewsReady() {
		ViewStyler.apply(nextButton);
        ((RotatableButton) nextButton).setAngle(7);
    }
}
