package app.settings;

import android.content.Context;

import app.support.Preferences;
import app.support.PreferencesEditor;
import app.support.PreferencesStore;

/**
 * Whether ads show. adsTime is the time (ms) from which ads show again; 0 means never (the
 * remove-ads purchase). It is kept under "ads_time" in the app's preferences store.
 */
public final class FeatureFlags {
  public static FeatureFlags instance;

  public final Preferences prefs;
  public long adsTime;

  public FeatureFlags(Context context) {
    prefs = PreferencesStore.Accessor.get(context);
    // A missing key reads as -1, which is before any time, so ads show.
    adsTime = prefs.getLong("ads_time", -1L);
  }

  public static FeatureFlags init(Context context) {
    if (instance == null) {
      // Built from the application context, so the single instance holds no activity.
      instance = new FeatureFlags(context.getApplicationContext());
    }
    return instance;
  }

  public boolean adsEnabled() {
    // A future time keeps ads off until then; 0 keeps them off for good.
    return adsTime != 0L && adsTime <= System.currentTimeMillis();
  }

  public void save() {
    // Changes to adsTime are lost on restart unless saved here.
    new PreferencesEditor(prefs).putLong("ads_time", adsTime).apply();
  }
}
