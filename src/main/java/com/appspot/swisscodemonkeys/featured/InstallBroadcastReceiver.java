package com.appspot.swisscodemonkeys.featured;

import a.a.bb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appbrain.b_2;

/**
 * Reacts to packages being installed or removed.
 */
public class InstallBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		b_2.b(context);
		// The data URI has the form "package:<name>"; a URI with any other form is ignored.
		final String pkgName = intent.getData().toString(); 
		if (pkgName != null && pkgName.startsWith("package:")) {
			// Ignore broadcasts that only replace an already installed package
			if (! intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				// Only add and remove actions are handled; replacements are already filtered out
				// above.
				if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()) ||
					"android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
					bb.a(context);
				}	
			}
		}
	}

}
