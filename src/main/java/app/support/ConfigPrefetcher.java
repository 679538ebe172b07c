/*
 * Calls config.deferredInfo.get() and discards the result, so that the work of the getter happens
 * on whichever thread runs this.
 */
package app.support;

public final class ConfigPrefetcher implements Runnable {
    public final AppConfig config;

    public ConfigPrefetcher(AppConfig config) {
        this.config = config;
    }

    @Override
    public final void run() {
        this.config.deferredInfo.get();
    }
}
