/*
 * Turns a JSON list of descriptors into a Bundle of values read from SharedPreferences, and runs a
 * flag-gated sequence of calls on local ad storage. The bundle builder parses the descriptors and
 * resolves each slash-separated path to a preferences file and key. It copies a stored value only
 * when its runtime type matches the requested type. The storage routine reads every gate from
 * AdConfigHolder's settings.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzfue;
import com.google.android.gms.internal.ads.zzfuf;
import com.google.android.gms.internal.ads.zzfwp;
import com.google.android.gms.internal.ads.zzfxr;

import java.io.IOException;
import java.util.List;

import config.AdConfigHolder;
import core.GlobalServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BundleUtils {
    /**
     * Returns Bundle.EMPTY when keysJson is null, empty or not a JSON array. Otherwise it returns
     * a new Bundle, which is still empty if no descriptor yields a matching value. Each descriptor
     * gives the bundle key in bk, the storage path in sk and a type code.
     */
    public static Bundle bundleFromSharedPreferences(Context context, String keysJson) {
        JSONArray keysArray = null;
        if (!TextUtils.isEmpty(keysJson)) {
            try {
                keysArray = new JSONArray(keysJson);
            } catch (JSONException e) {
                // A parse failure is logged and falls through to the empty result instead of
                // throwing.
                zzcec.zzf("JSON parsing error", e);
            }
        }
        if (keysArray == null) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        for (int idx = 0; idx < keysArray.length(); ++idx) {
            JSONObject item = keysArray.optJSONObject(idx);
            String key = item.optString("bk");
            String storagePath = item.optString("sk");
            // Stored type: 1 string, 2 number, 3 boolean, 0 unknown.
            int storageLevel;
            // JSON type codes shift up by one: 0 becomes 1, 1 becomes 2 and 2 becomes 3. A missing
            // type defaults to -1 and, like any other unknown code, maps to 0, which makes the
            // descriptor get skipped.
            switch (item.optInt("type", -1)) {
                case 0:
                    storageLevel = 1;
                    break;
                case 1:
                    storageLevel = 2;
                    break;
                case 2:
                    storageLevel = 3;
                    break;
                default:
                    storageLevel = 0;
                    break;
            }
            // Descriptors with an empty key, an empty path or an unknown type are skipped
            // silently.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(storagePath) || storageLevel == 0)) {
                // Splits the path on '/', so "settings/token" gives two parts and "token" gives
                // one.
                List list = zzfxr.zzc(zzfwp.zzc('/')).zzf(storagePath);
                Object value = null;
                // Only paths with one or two parts are resolved; three or more parts leave value
                // null and the descriptor adds nothing.
                if (list.size() <= 2 && !list.isEmpty()) {
                    SharedPreferences prefs;
                    String prefKey;
                    if (list.size() == 1) {
                        // A single part names a key in the app's default preferences file.
                        prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        prefKey = (String) list.get(0);
                    } else {
                        // Two parts name the preferences file and then the key inside it; mode 0
                        // is Context.MODE_PRIVATE.
                        prefs = context.getSharedPreferences((String) list.get(0), 0);
                        prefKey = (String) list.get(1);
                    }

                    // Reading through getAll keeps the stored object's real type, which the type
                    // checks below rely on; an absent key gives null.
                    value = prefs.getAll().get(prefKey);
                }
                if (value != null) {
                    // A value whose type doesn't match is dropped, not converted. For example, a
                    // stored String "5" under JSON type 1 (number) is not put.
                    switch (storageLevel) {
                        case 1:
                            if (value instanceof String) {
                                bundle.putString(key, (String) value);
                                break;
                            }
                            break;
                        case 2:
                            // The number type accepts Integer, Long and Float, each stored with
                            // its own put method. Any other stored type is ignored.
                            if (value instanceof Integer) {
                                bundle.putInt(key, ((Integer) value).intValue());
                                break;
                            } else if (value instanceof Long) {
                                bundle.putLong(key, ((Long) value).longValue());
                                break;
                            } else if (value instanceof Float) {
                                bundle.putFloat(key, ((Float) value).floatValue());
                                break;
                            } else {
                                break;
                            }
                        case 3:
                            if (value instanceof Boolean) {
                                bundle.putBoolean(key, ((Boolean) value).booleanValue());
                                break;
                            }
                            break;
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Deletes OfflineUpload.db only when the zzgj flag is true and context is non-null. The
     * storage calls below run regardless of that flag.
     */
    public static void clearIdlessStorage(Context context) {
        if (((Boolean) AdConfigHolder.instance.settings.zza(zzbgc.zzgj)).booleanValue() && context != null) {
            context.deleteDatabase("OfflineUpload.db");
        }

        try {
            // zzk and zzl on the first object and zzj on the second run unconditionally, in this
            // order. zzk and zzl on the second object depend on the zzcP and zzcQ flags.
            zzfue primaryStorage = zzfue.zzj(context);
            zzfuf secondaryStorage = zzfuf.zzi(context);
            primaryStorage.zzk();
            primaryStorage.zzl();
            secondaryStorage.zzj();
            if (((Boolean) AdConfigHolder.instance.settings.zza(zzbgc.zzcP)).booleanValue()) {
                secondaryStorage.zzk();
            }

            if (((Boolean) AdConfigHolder.instance.settings.zza(zzbgc.zzcQ)).booleanValue()) {
                secondaryStorage.zzl();
            }
        } catch (IOException e) {
            GlobalServices.instance.logger.zzw(e, "clearStorageOnIdlessMode");
        }
    }
}
