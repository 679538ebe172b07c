package ads.banner;

import android.app.Activity;

import app.support.Preferences;
import app.support.PreferencesEditor;
import app.support.PreferencesStore;

import java.util.HashSet;
import java.util.Objects;

/** Removes an activity from the tracker and records the time when the last one went away. */
public final class ActivityTimestampTask implements Runnable {
  public final ActivityTracker tracker;
  public final Activity activity;

  public ActivityTimestampTask(ActivityTracker tracker, Activity activity) {
    this.tracker = tracker;
    this.activity = activity;
  }

  @Override
  public void run() {
    // The result is discarded, so this call has no effect on state.
    Objects.toString(activity);
    HashSet activities = tracker.activities;
    activities.remove(activity);

    // An empty set means no tracked activity is left, which is treated as the user leaving the
    // app.
    if (activities.isEmpty()) {
      // If user left the app, save current time for it (if it's not already set)
      Preferences prefs = RemoteConfig.getPreferences();
      long timestamp = prefs.getLong("usrcmbtr_timestamp", 0L);
      // Zero means not set; an existing timestamp is kept so the earliest departure time is what
      // gets stored.
      if (timestamp == 0) {
        PreferencesEditor edit = new PreferencesEditor(prefs);
        edit.putLong("usrcmbtr_timestamp", System.currentTimeMillis());
        PreferencesStore.save(edit);
      }
    }
  }
}
