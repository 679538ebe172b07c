/*
 * Keeps a user agent string in the default preferences under cached_user_agent, falling back to
 * the constructor's string before anything is stored; a stored value older than one day
 * (86,400,000 ms) counts as stale.
 */
package app.support;

/**
 * Caches the user agent string (how the site identifies the browser)
 */
public abstract class CachedUserAgent extends CachedValue<String> {
	
	public final String prefKey;
	public final String userAgent;
	
	public CachedUserAgent(String userAgent) {
		super("cached_user_agent", 1000 * 60 * 60 * 24);
		this.userAgent = userAgent;
		prefKey = "cached_user_agent";
	}
	
	@Override
	public final String readValue(Shadow prefs) {
		return prefs.getString(prefKey, userAgent);
	}
	
	@Override
	public final void writeValue(PreferencesEditor editor, Object value) {
		editor.putString(prefKey, (String) value);
	}
	
}
