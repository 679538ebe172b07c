/*
 * Keeps an install referrer in the default shared preferences. A received broadcast stores its
 * "referrer" extra only if none is stored yet, while setReferrer always overwrites. After each
 * write, an optional callback is run.
 */
package cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.support.AppContext;
import app.support.ErrorLog;
import app.support.PreferencesStore;

 /**
  * Receives and stores the referrer passed in the "referrer" extra of the broadcast.
  * Only the first referrer received is kept.
  */
 public class ReferrerReceiver extends BroadcastReceiver {
 	private static final String REF_KEY = "cmn.refkey";
 	/**
 	 * Because this is static, one callback is shared by all receiver instances.
 	 */
 	private static Runnable onReceived;
 	
 	public static String retrieve() {
 		return PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext())
 			.getString(REF_KEY, null);
 	}
 	
 	public static void setOnReceivedRunnable(Runnable onReceived) {
 		// The check passes only while no callback has been set yet.
 		ErrorLog.check("onReceived can only be set once", ReferrerReceiver.onReceived == null);
 		ReferrerReceiver.onReceived = onReceived;
 	}
 	
 	public static void setReferrer(String referrer) {
 		PreferencesStore.apply(PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext())
 			.edit().putString(REF_KEY, referrer));
 		// This runs on every write, including direct setReferrer calls.
 		if (onReceived != null) {
 			onReceived.run();
 		}
 	}
 	
 	@Override public void onReceive(Context context, Intent intent) {
     	String referrer = intent.getStringExtra("referrer");
     	if (referrer != null) {
	     	if (retrieve() == null) {
	     		setReferrer(referrer);
	     	}
     	}
    }
 }
