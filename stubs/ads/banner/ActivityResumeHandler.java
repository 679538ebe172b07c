package ads.banner;

import android.app.Activity;

/**
 * Stand-in for the AppBrain ad SDK's per-activity hook (the ads it shows when an activity
 * resumes): no ad is ever filled here, so it does nothing.
 */
public final class ActivityResumeHandler {
  public static void handle(Activity activity) {
  }
}
