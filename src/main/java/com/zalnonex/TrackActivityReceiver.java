package com.zalnonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.old.R;

import analytics.Analytics;

import app.support.AppInfo;
import app.support.PackageUtils;

/**
 * A broadcast receiver that opens the intent of a tapped notification.
 * If the min_version of the notification is higher than the current app's version, the user
 * is asked to update instead.
 */
public class TrackActivityReceiver extends BroadcastReceiver {
  /**
   * The notification's target arrives as EXTRA_INTENT. A missing extra or one that is not an
   * Intent is dropped without feedback.
   */
  @Override
  public final void onReceive(final Context context, Intent intent) {
    Parcelable actualIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    if (actualIntent == null) {
      return;
    }

    if (actualIntent instanceof Intent) {
      Intent forwardedIntent = (Intent) actualIntent;
      // String.valueOf turns a missing label into the text "null" for analytics.
      String label = String.valueOf(intent.getStringExtra("label"));
      // A missing min_version reads as 0, so any version code of zero or more passes.
      int minVersion = intent.getIntExtra("min_version", 0);
      
      // Check if the app is below the minimum version.
      if (AppInfo.getInstance().versionCode < minVersion) {
        // Show a toast and open the app's store page.
        Toast.makeText(context, R.string.please_update, Toast.LENGTH_LONG).show();
        PackageUtils.openStorePage(context, AppInfo.getInstance().packageName, "gcm-notification");
        Analytics.logEvent(1L, "notification", "googleplay", label);
        return;
      }

      Analytics.logEvent(1L, "notification", "open", label);

      // Start the activity from the intent.
      forwardedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(forwardedIntent);
    }
  }
}
