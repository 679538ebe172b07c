package app.support;

import android.app.Activity;

public final class ActivityHolder {
	
	/**
	 * Fixed once per process, when the class loads.
	 */
	public final static int requestCode = UiUtil.smallIds.next();
	
	public static Runnable pendingTask = null;
	
	public Listener listener;
	
	public final Activity activity;
	
	public ActivityHolder(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Told the outcome of the permission request; both methods do nothing unless overridden.
	 */
	public interface Listener {
		default void onGranted() {
		}
		
		default void onDenied() {
		}
	}
}
