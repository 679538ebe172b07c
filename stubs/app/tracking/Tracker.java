package app.tracking;

/**
 * Stand-in for the analytics service's event tracker: it records nothing.
 */
public class Tracker {
  private static final Tracker INSTANCE = new Tracker();

  public static Tracker getInstance() {
    return INSTANCE;
  }

  public void logEvent(int value, String event) {
  }
}
