package app.support;

import android.os.SystemClock;

/**
 * A class that loads some value from a supplier every given number of millis.
 * @param <T> Value type
 */
public final class TimedCache<T> implements ValueSupplier {
	/**
	 * Starts at MIN_VALUE so the first refresh always loads.
	 */
	public long lastRefresh = Long.MIN_VALUE;
	public final long maxAgeMillis;
	public final ValueSupplier<T> loader;
	public T value;

	public TimedCache(long maxAgeMillis, ValueSupplier<T> loader) {
		this.maxAgeMillis = maxAgeMillis;
		this.loader = loader;
	}

	/**
	 * Reloads only when the last load is older than maxAgeMillis. Until the first refresh, get
	 * returns null.
	 */
	public final synchronized void refresh() {
		long now = SystemClock.elapsedRealtime();
		if (lastRefresh >= now - maxAgeMillis) {
			return;
		}
		lastRefresh = now;
		value = loader.get();
	}

	@Override
	public final synchronized T get() {
		return value;
	}
}
