package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared preference helpers: the application context, one background executor and the process's
 * file-backed Preferences store.
 */
public final class PreferencesStore {
    public static final PreferencesStore instance = new PreferencesStore();
    /**
     * A single thread, so tasks given to it run one at a time in the order they were submitted.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public Context context;

    public static void apply(SharedPreferences.Editor editor) {
        // Applies the change in memory at once and writes it to disk in the background, with no
        // result reported.
        editor.apply();
    }

    public void post(Runnable r) {
        UiUtil.postToMain(r);
    }

    public static final class Accessor {
        /** The store "prefs" (files/ab/prefs.dat), opened once per process. */
        public static Preferences get(Context context) {
            // Locking the shared map keeps two threads from opening the store twice.
            synchronized (Preferences.INSTANCES) {
                Preferences prefs = Preferences.INSTANCES.get("prefs");
                if (prefs == null) {
                    prefs = Preferences.open(context, "prefs");
                    Preferences.INSTANCES.put("prefs", prefs);
                }
                return prefs;
            }
        }
    }
}
