package app.tracking;

import analytics.Analytics;

/**
 * Stand-in for the analytics service's event helpers: events go to the stand-in tracker, which
 * only writes them to the log.
 */
public final class TrackerUtil {
  public static void logClick(Analytics.Tracker tracker, String button, String label) {
    tracker.send(button, label);
  }

  public static void track(Analytics.Tracker tracker, String event, String value) {
    tracker.send(event, value);
  }
}
