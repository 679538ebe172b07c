package ads.scm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import display.ScreenUtil;

import app.support.PackageUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings for the SCM view. */
public final class SettingsCache {
  /**
   * Ten minutes in milliseconds.
   */
  static final long MAX_AGE = 10 * 60 * 1000;

  public static final class Settings {
    public final long refreshMillis;
    public final int width;
    public final int height;
    public final int marginTop;
    public final int marginBottom;

    public Settings(int width, int height, int marginTop, long refresh, int marginBottom) {
      this.refreshMillis = refresh;
      this.width = width;
      this.height = height;
      this.marginTop = marginTop;
      this.marginBottom = marginBottom;
    }
  }

  /**
   * One cache for the whole process, keyed by the view's provider and settings keys.
   */
  public static final SettingsCache shared = new SettingsCache();

  public final HashMap<String, AdProvider> providers = new HashMap<String, AdProvider>();
  public final HashMap<String, Settings> settings = new HashMap<String, Settings>();
  public long lastRefresh;

  /**
   * Gets the setting for the given key from SharedPreferences. Falls back to the manifest meta data
   * for the key and, if the key extends the default key, to the meta data for the default key.
   */
  public static String readSetting(Context context, String key, String defaultKey) {
    String probe = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    if (probe == null) {
      PackageManager manager = PackageUtils.getPackageManager();
      try {
        String pn = context.getPackageName();
        ApplicationInfo ai = manager.getApplicationInfo(pn, PackageManager.GET_META_DATA);
        Bundle metaData = ai.metaData;
        // A missing metadata bundle throws here and is caught, so the result stays null.
        probe = metaData.getString(key);
        // A keyed lookup like "scmset_x" falls back to the plain "scmset" metadata value, but only
        // when the key extends the default key.
        if (probe == null && !key.equals(defaultKey) && key.startsWith(defaultKey)) {
          probe = metaData.getString(defaultKey);
        }
      } catch (Exception e) {
      }
    }
    return probe;
  }

  // Returns the dp value of the key in pixels, or 0 if the key does not exist.
  public static int readDpValue(String key, JSONObject settings) throws JSONException {
    // The stored value is in dp, so 50 becomes 100 px at density 2.
    return settings.has(key) ? ScreenUtil.dpToPx(settings.getInt(key)) : 0;
  }
}
