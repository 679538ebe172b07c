/*
 * Runnable that records an activity with its ActivityTracker and can request an ad dispatch for
 * it. It first works out how long ago the stored campaign timestamp was set. It then adds the
 * activity to the owner's activities collection and calls ActivityTracker.handleMissingBundle().
 * Unless skipAd is set, it ends by dispatching action 1 with a ReportCallback that carries that
 * elapsed time.
 */
package ads.banner;

import android.app.Activity;

import app.support.Preferences;

import java.util.Objects;

public final class ActivityReportTask implements Runnable {
    public final ActivityTracker owner;
    public final Activity activity;
    /**
     * When true, run() still records the activity but does not dispatch.
     */
    public final boolean skipAd;
    
    public ActivityReportTask(ActivityTracker tracker, Activity activity, boolean skipAdDisplay) {
      this.owner = tracker;
      this.activity = activity;
      this.skipAd = skipAdDisplay;
    }

    @Override
    public void run() {
      Objects.toString(activity);
      long inCampaignTime = 0;
      {
        Preferences pref = RemoteConfig.getPreferences();
        // A stored value of 0 means no timestamp, and then inCampaignTime stays 0. Otherwise it is
        // the distance from the current millisecond clock. For example, a stored 1000 with the
        // clock at 5000 gives 4000.
        long campaignStart = pref.getLong("usrcmbtr_timestamp", 0);
        if (campaignStart != 0) {
          inCampaignTime = System.currentTimeMillis() - campaignStart;
        }
      }
      // The activity is added before the dispatch, so it is already recorded when the
      // ReportCallback is created.
      owner.activities.add(activity);
      ActivityTracker.handleMissingBundle();
      if (!skipAd) {
        ActionDispatcher.Holder.instance.dispatch(activity, 1,
            new ReportCallback(inCampaignTime));
      }
    }
  }
