package app.analytics;

/**
 * Stand-in for the analytics service's event log: it records nothing.
 */
public final class Analytics {
  public static void logEvent(long value, String category, String action, String label) {
  }
}
