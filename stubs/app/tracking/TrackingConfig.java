package app.tracking;

/**
 * Stand-in for the analytics service's settings: tracking is off here.
 */
public final class TrackingConfig {
  public static final TrackingConfig instance = new TrackingConfig();

  public boolean isEnabled() {
    return false;
  }
}
