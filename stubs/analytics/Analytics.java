package analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service (screens and events; not rebuilt): events are written to the
 * log only.
 */
public final class Analytics {
    /** Stand-in for the service's tracker: it logs what it is sent. */
    public static final class Tracker {
        public void send(String category, String event) {
            Log.d("Analytics", category + "/" + event);
        }

        public void trackScreen(String path) {
            Log.d("Analytics", "screen " + path);
        }
    }

    public static Tracker tracker;

    public static void init() {
        if (tracker == null) {
            tracker = new Tracker();
        }
    }

    public static void logEvent(long count, String category, String action, String label) {
        Log.d("Analytics", category + "/" + action + "/" + label + " x" + count);
    }
}
