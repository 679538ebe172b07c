/*
 * On API 26 and above, reports whether the app runs as an instant app by asking PackageManager.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(26)
public class InstantAppDisplayFlags extends DisplayFlags {
	
	@Override
	public boolean isInstantApp2(Context ctx) {
		return OverlayManager.getPackageManager2().isInstantApp();
	}
	
}
