package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service (not rebuilt): events are written to the log only.
 */
public final class Analytics {
    public static final Tracker tracker = new Tracker();

    public static void init() {
    }

    public static void logEvent(long count, String category, String action, String label) {
        Log.d("Analytics", category + "/" + action + "/" + label + " x" + count);
    }

    public static final class Tracker {
        public void trackScreen(String path) {
            Log.d("Analytics", "screen " + path);
        }
    }
}
