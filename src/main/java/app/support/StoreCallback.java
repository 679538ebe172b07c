/*
 * Receives the fetched value for a CachedValue and, under that value's monitor, stores it in
 * memory and in preferences with the current time under its timestamp key, then clears refreshing
 * so later refreshes can start.
 */
package app.support;

public final class StoreCallback implements ResultCallback<Object> {
	public final CachedValue owner;
	
	public StoreCallback(CachedValue owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(Object value) {
		CachedValue owner = this.owner;
		synchronized (owner) {
			Shadow p = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
			PreferencesEditor ed = new PreferencesEditor(p);
			owner.cachedValue = value;
			owner.writeValue(ed, value);
			ed.putLong(owner.timestampKey, System.currentTimeMillis());
			PrefsUtil.commit(ed);
			owner.refreshing = false;
		}
	}
}
