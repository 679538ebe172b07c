// Stand-in for the analytics service (screen and event tracker): screens and events go to the log
// under the tag "Analytics" instead of a server.
package analytics;

import android.util.Log;

public final class Analytics {
    public static final Tracker tracker = new Tracker();

    public static void init() {
    }

    public static void logEvent(long value, String category, String action, String label) {
        Log.i("Analytics", category + " " + action + " " + label + " " + value);
    }

    public static final class Tracker {
        public void trackScreen(String path) {
            Log.i("Analytics", "screen " + path);
        }
    }
}
