/*
 * Serializes one disk-cache entry on a background thread: the key, then the write time in
 * milliseconds, then the value, in that order, into the file DiskCache maps the key to. Any
 * failure is dropped.
 */
package app.support;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public final class CacheWriteTask implements Runnable {
	public final DiskCache owner;
	public final Object key;
	public final Object value;
	
	public CacheWriteTask(DiskCache owner, String key, Object value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}
	
	@Override
	public void run() {
		Object key = this.key;
		DiskCache owner = this.owner;
		try {
			String cacheFile = owner.getFilePath(key);
			ObjectOutputStream objects = new ObjectOutputStream(new FileOutputStream(cacheFile));
			try {
				objects.writeObject(key);
				objects.writeLong(System.currentTimeMillis());
				objects.writeObject(value);
			} finally {
				objects.close();
			}
		} catch (Exception ex) {
			// cache failure, ignore
		}
		// The countdown runs even when the write failed; every tenth run resets it to 10 and asks
		// the owner to trim.
		if (--owner.writesUntilTrim <= 0) {
			owner.writesUntilTrim = 10;
			owner.trim();
		}
	}
}
