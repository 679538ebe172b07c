/*
 * Runnable that checks a saved-state bundle for an activity. When run, it calls the static
 * ActivityTracker.handleMissingBundle() only when the bundle is null.
 */
package ads.banner;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

public final class ActivityBundleTask implements Runnable {
  public final ActivityTracker owner;
    public final Activity activity;
    public final Bundle bundle;

    public ActivityBundleTask(ActivityTracker tracker, Activity activity, Bundle bundle) {
      this.owner = tracker;
      this.activity = activity;
      this.bundle = bundle;
    }

    @Override
    public void run() {
      Objects.toString(activity);
      Objects.toString(bundle);
      if (bundle == null) {
        ActivityTracker.handleMissingBundle();
      }
    }
  }
