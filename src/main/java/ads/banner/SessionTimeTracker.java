/*
 * Adds elapsed intervals to an in-memory total and to a lifetime total kept in preferences. It
 * sends one-time analytics events when the lifetime total first crosses five minutes and one hour.
 * The stored value is loaded on first use and written back on the app executor after each
 * accumulation.
 */
package ads.banner;

import java.util.HashSet;

import app.support.AppExecutor;
import app.support.PreferencesEditor;
import app.support.PreferencesStore;

// Accumulates the time spent in the app.
public final class SessionTimeTracker {

    public final HashSet listeners;
    public final app.support.Lock lock = new app.support.Lock();

    // Total time in milliseconds.
    public long totalTime;
    // The time of the last accumulation.
    public long lastTime;
    public long startTime;
    public long pendingTime;
    public volatile boolean active;

    /**
     * Total time persisted in the preferences, loaded on first use.
     */
    public volatile long savedTotalTime = -1;

    public SessionTimeTracker() {
        this.listeners = new HashSet<>();

        this.startTime = -1;
        this.lastTime = -1;
    }

    /**
     * Callers must set lastTime before the first call; each call adds currentTime - lastTime and
     * then moves lastTime forward, so intervals never overlap.
     */
    public final void accumulateTime(long currentTime) {
        long t = currentTime - lastTime;
        totalTime += t;
        if (savedTotalTime < 0) {
            RemoteConfig.ConfigHolder.INSTANCE.getClass();
            savedTotalTime = RemoteConfig.getPreferences().getLong("sest_totta", 0);
        }
        long olds = savedTotalTime;
        savedTotalTime += t;
        // Comparing the totals before and after the addition fires each event only on the call
        // that crosses the threshold; e.g. 280000 ms saved plus 30000 ms crosses 300000 and sends
        // active_5m once.
        if (olds < 5 * 60 * 1000 && savedTotalTime >= 5 * 60 * 1000) {
            (Config.ANALYTICS.isEnabled() ? AnalyticsFactory.create() : new analytics.Reporter())
                    .send(1, "active_5m");
        }
        if (olds < 60 * 60 * 1000 && savedTotalTime >= 60 * 60 * 1000) {
            (Config.ANALYTICS.isEnabled() ? AnalyticsFactory.create() : new analytics.Reporter())
                    .send(1, "active_1h");
        }
        // The write runs asynchronously and reads savedTotalTime only when it executes, so it may
        // store a later total.
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RemoteConfig.ConfigHolder.INSTANCE.getClass();
                PreferencesEditor e =
                        new PreferencesEditor(RemoteConfig.getPreferences());
                e.putLong("sest_totta", savedTotalTime);
                PreferencesStore.save(e);
            }
        });
        lastTime = currentTime;
    }
}
