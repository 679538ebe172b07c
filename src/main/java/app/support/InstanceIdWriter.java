/*
 * Saves a generated instance ID under prefixed_instance_id_key in the default preference store and
 * commits the change.
 */
package app.support;

public final class InstanceIdWriter implements Runnable {
	public final String id;
	
	public InstanceIdWriter(String id) {
		this.id = id;
	}
	
	@Override
	public void run() {
		Shadow prefs = PrefsUtil.Store.prefsOf(PrefsUtil.instance.defaultStore);
		PreferencesEditor ed = new PreferencesEditor(prefs);
		String id = this.id;
		
		ed.putString("prefixed_instance_id_key", id);
		PrefsUtil.commit(ed);
	}
}
