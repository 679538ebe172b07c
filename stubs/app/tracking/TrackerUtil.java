// Stand-in for the analytics event helper, which can't be had here: events go to the log.
package app.tracking;

import app.analytics.Analytics;

public final class TrackerUtil {
  public static void track(Analytics.Tracker tracker, String category, String action) {
    tracker.send(category, action);
  }
}
