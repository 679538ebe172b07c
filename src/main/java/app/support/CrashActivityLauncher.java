/*
 * Opens ExCatchActivity from the application context; FLAG_ACTIVITY_NEW_TASK is needed because no
 * activity is starting it, and the screen is kept out of the recent-tasks list.
 */
package app.support;

import android.content.Intent;

import cmn.ExCatchActivity;

public final class CrashActivityLauncher implements Runnable {
	@Override
	public void run() {
		Intent intent = new Intent(AppContext.getAppContext(), ExCatchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		AppContext.getAppContext().startActivity(intent);
	}
}
