package ads.banner;

import android.content.Context;

/**
 * Stand-in for the AppBrain ad SDK's core start-up: it only records that it was started.
 */
public final class AppBrainCore {
  public static final AppBrainCore instance = new AppBrainCore();

  private boolean initialized;

  public boolean isInitialized() {
    return initialized;
  }

  public void init(Context context, boolean fromService) {
    initialized = true;
  }
}
