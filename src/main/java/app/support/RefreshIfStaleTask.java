/*
 * Runnable form of an unforced refreshIfStale call on one cached value, so it can be posted or
 * executed as a task.
 */
package app.support;

public final class RefreshIfStaleTask implements Runnable {
	public final CachedValue owner;
	
	public RefreshIfStaleTask(CachedValue owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		CachedValue.refreshIfStale(this.owner, false);
	}
}
