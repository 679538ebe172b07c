package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service (not rebuilt): events are written to the log only.
 */
public final class Analytics {
    public static void logEvent(long count, String category, String action, String label) {
        Log.d("Analytics", category + "/" + action + "/" + label + " x" + count);
    }
}
