/*
 * Forwards configuration changes, key presses and the stop event to an object it obtains in
 * onCreate. Every other callback assumes onCreate has already set that field.
 */
package com.appbrain.interstitials;

import a.a.bc;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.appbrain.d;

/**
 * Activity that displays a test interstitial.
 */
public class TestInterstitialActivity extends Activity {
	/**
	 * The interstitial shown by this activity.
	 */
	private d mInterstitial;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mInterstitial.a(newConfig);
	}

	@Override
	public void onCreate(Bundle bundle) {
		cmn.b_2.a().a(this);
		super.onCreate(bundle);
		mInterstitial = b_2.a(this);
		mInterstitial.a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A key reaches the default Activity handling only when mInterstitial.a(keyCode) returns
		// false; otherwise the key counts as handled.
		if (!mInterstitial.a(keyCode)) {
			ret = super.onKeyDown(keyCode, event);
			if (ret) {
				bc.a().o();
			}
		}
		return ret;
	}

	@Override
	public void onStop() {
		super.onStop();
		mInterstitial.b();
	}
}
