// Stand-in for the analytics service, which can't be had here: events go to the log.
package app.analytics;

public final class Analytics {
  public static Tracker tracker;

  public static synchronized void ensureInitialized() {
    if (tracker == null) {
      tracker = new Tracker();
    }
  }

  public static void logEvent(long value, String category, String action, String label) {
    android.util.Log.i("Analytics", category + "/" + action + "/" + label + " " + value);
  }

  public static final class Tracker {
    public void send(String category, String action) {
      android.util.Log.i("Analytics", category + ": " + action);
    }
  }
}
