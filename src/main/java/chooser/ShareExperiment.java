/*
 * Starts a share in one of three ways, chosen by the "share_experiment" preference, which is read
 * only on API 22 and above. "native" unwraps the inner intent and opens the system chooser with a
 * result broadcast. "scm" flags the intent and launches it as given, and any other value launches
 * it unchanged. ShareReceiver takes the chosen component from the broadcast, notifies each
 * ShareActivity click listener and logs the package.
 */
package chooser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import analytics.Analytics;

import app.share.picker.ChooserIntents;

import java.util.Iterator;

public final class ShareExperiment {
    public static void startShare(Activity activity, Intent shareIntent) {
        String preference;
        // Below API 22 the preference counts as unset, so neither experimental path runs there.
        if (Build.VERSION.SDK_INT >= 22) {
            preference = PreferenceManager.getDefaultSharedPreferences(activity).getString("share_experiment", null);
        } else {
            preference = null;
        }

        // "native" unwraps EXTRA_INTENT and opens the system chooser. The chooser calls
        // ShareReceiver through a mutable broadcast, so that it can fill in the chosen component.
        if (TextUtils.equals(preference, "native")) {
            Analytics.logEvent(1L, "share_experiment", "share_start_native", "");
            Intent intentValue = shareIntent.getParcelableExtra("android.intent.extra.INTENT");
            Intent receiverIntent = new Intent(activity, ShareReceiver.class);
            Bundle bundle = shareIntent.getBundleExtra("extra_data");
            // The caller's extra_data bundle travels on the receiver intent, so it is present in
            // the broadcast ShareReceiver gets.
            receiverIntent.putExtra("extra_data", bundle);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, receiverIntent, PendingIntent.FLAG_MUTABLE);
            activity.startActivity(ChooserIntents.createChooserIntent(intentValue, pendingIntent.getIntentSender()));
        } else {
            if (TextUtils.equals(preference, "scm")) {
                Analytics.logEvent(1L, "share_experiment", "share_start_scm", "");
                // Only this flag differs from the default path; the same intent is then launched
                // normally.
                shareIntent.putExtra("share_experiment_enabled", true);
            }

            activity.startActivity(shareIntent);
        }
    }

    public static class ShareReceiver extends BroadcastReceiver {
        @TargetApi(22)
        @Override
        public final void onReceive(Context context, Intent intent) {
            ComponentName componentName = (ComponentName)intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");

            String packageName;
            if (componentName == null) {
                // "?" is used when the broadcast names no chosen component, so the event still
                // gets a label.
                packageName = "?";
            } else {
                packageName = componentName.getPackageName();
            }
            // Every registered listener is called once per broadcast, before the click event is
            // logged.
            Iterator listIter = ShareActivity.clickListeners.iterator();

            while (listIter.hasNext()) {
                ShareActivity.ShareCallback listener = (ShareActivity.ShareCallback)listIter.next();
                listener.onShareClicked();
            }

            Analytics.logEvent(1L, "share_experiment", "share_click_native", packageName);
        }
    }
}
