package com.appspot.swisscodemonkeys.warp;

import android.os.Bundle;

import cmn.SCMActivity;
import com.appspot.swisscodemonkeys.warp.component.WarpComponent;
import com.appspot.swisscodemonkeys.warp.helpers.WarpHelper;

/**
 * Base activity that initializes the shared services on creation and keeps
 * the application's component and helper for easy access.
 */
public class WarpBaseActivity extends SCMActivity {

	@SuppressWarnings("unused")
	private static final String TAG = WarpBaseActivity.class.getSimpleName();
	
	protected WarpComponent component;
    protected WarpHelper helper;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The superclass setup runs before the shared services are initialized and the component
		// and helper are fetched.
		super.onCreate(savedInstanceState);
		
		com.appbrain.e.a(this);
        vw.ActivitySetup.init(this);
		
		// Casts fail with ClassCastException unless the application is a BaseApplication whose
		// component is a WarpComponent.
		component = (WarpComponent) ((BaseApplication) getApplication()).getComponent();
        helper = BaseApplication.getHelper();
	}

}
