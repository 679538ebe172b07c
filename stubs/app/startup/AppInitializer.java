package app.startup;

import android.content.Context;

/**
 * Stand-in for the maker's shared start-up library (not rebuilt): the program's own start-up runs
 * in its Application classes, so there is nothing left to start here.
 */
public final class AppInitializer {
    public static void init(Context context) {
    }
}
