package analytics;

/**
 * Stand-in for the analytics service (screens and events): it records nothing.
 */
public final class Analytics {
  /** Stand-in for the service's tracker: it records nothing. */
  public static final class Tracker {
    public void send(String category, String event) {
    }
  }

  public static Tracker tracker;

  public static void init() {
    if (tracker == null) {
      tracker = new Tracker();
    }
  }
}
