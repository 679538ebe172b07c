/*
 * Provides a lazily created instance ID: the stored value if present, otherwise "2:" followed by 9
 * random bytes in Base64, which is 12 characters. A new ID is returned at once and saved by
 * InstanceIdWriter as a background task.
 */
package app.support;

import android.util.Base64;

import java.security.SecureRandom;

public final class InstanceIdHolder {
	public static final LazyValue<String> instanceId;
	
	static {
		//noinspection unchecked
		instanceId = new LazyValue(new ValueSupplier() {
			@Override
			public Object get() {
				Shadow prefs = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
				String id = prefs.getString("prefixed_instance_id_key", null);
				if (id == null) {
					byte[] idb = new byte[9];
					new SecureRandom().nextBytes(idb);
					// URL-safe, without padding or line wraps
					id = Base64.encodeToString(idb, 11);
					id = "2:" + id;
					BackgroundTasks.execute(new InstanceIdWriter(id));
				}
				return id;
			}
		});
	}
}
