package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service (not rebuilt): events are written to the log only.
 */
public final class Analytics {
    /** Stand-in for the service's event tracker: events are written to the log only. */
    public static final class Tracker {
        public void send(String category, String event) {
            Log.d("Analytics", category + "/" + event);
        }

        public void trackScreen(String screen) {
            Log.d("Analytics", "screen " + screen);
        }
    }

    public static Tracker tracker;

    public static void init() {
        if (tracker == null) {
            tracker = new Tracker();
        }
    }

    public static void init(Context context) {
        init();
    }

    public static void register(Context context) {
        init();
    }

    public static void ensureInitialized() {
        init();
    }

    public static void track(long count, String category, String action, String label) {
        logEvent(count, category, action, label);
    }

    public static void start() {
        init();
    }

    public static void logEvent(long count, String category, String action, String label) {
        Log.d("Analytics", category + "/" + action + "/" + label + " x" + count);
    }
}
