/*
 * Caches a value read from the default preference store, with a timestamp stored under the
 * preference key plus _timestamp. get loads the value lazily once. refreshIfStale asks the
 * subclass for a fresh value when forced or when the timestamp is outside the age window.
 * StoreCallback later writes the result, stamps the time and clears refreshing, all under the
 * instance's monitor.
 */
package app.support;

public abstract class CachedValue<T> implements ValueSupplier<T> {
	
	public final long maxAgeMillis;
	public final String timestampKey;
	
	public T cachedValue;
	public boolean loaded;
	/**
	 * Stays set while an update is outstanding; later refresh calls return early until
	 * StoreCallback clears it, so one instance has at most one update in flight.
	 */
	public boolean refreshing;
	
	public CachedValue(String prefKey, long maxAgeMillis) {
		this.timestampKey = prefKey.concat("_timestamp");
		this.maxAgeMillis = maxAgeMillis;
	}
	
	public static void refreshIfStale(CachedValue cached, boolean force) {
		synchronized (cached) {
			if (!cached.loaded) {
				cached.loaded = true;
				//noinspection unchecked
				cached.cachedValue = cached.readValue(PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore));
			}
			if (cached.refreshing) {
				return;
			}
			if (force) {
				cached.refreshing = true;
				cached.requestUpdate(new StoreCallback(cached));
				return;
			}
			long lastCached = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore).getLong(cached.timestampKey, 0L);
			long now = System.currentTimeMillis();
			// A timestamp in the future also counts as stale. Example: with maxAgeMillis
			// 86,400,000 and the default timestamp 0, the lower bound fails, so an update is
			// requested.
			if (lastCached <= now && lastCached >= now - cached.maxAgeMillis) {
				return;
			}
			cached.refreshing = true;
			cached.requestUpdate(new StoreCallback(cached));
		}
	}
	
	public abstract T readValue(Shadow sh);
	
	public abstract void writeValue(PreferencesEditor editor, Object value);
	
	public abstract void requestUpdate(StoreCallback callback);
	
	@Override
	public final synchronized T get() {
		if (!loaded) {
			loaded = true;
			cachedValue = readValue(PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore));
		}
		return cachedValue;
	}
	
}
