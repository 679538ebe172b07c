/*
 * Caches mediation configs keyed by ad type and ad id, both in memory and in the shared
 * preferences file "ab_mediation_cfg". The constructor reloads stored entries that are still
 * fresh. fetchConfig calls back at once on a fresh hit or when no request can be built, and
 * otherwise starts a download task that updates both stores before calling back. Fresh means
 * expiring in the future but no more than one day away, or 30 seconds away in test mode.
 */
package mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import ads.banner.DevSettings;
import ads.banner.ServerClient;

import api.AdId;

import app.support.AppContext;
import app.support.ResultCallback;

import protolite.FloatListBuilder;
import protolite.MessageFactory;

import proto.model.MediationConfig;

import requests.AdRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Access to the mediation config cache. */
public final class MediationConfigCache {
  public static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(1);
  public static final long SHORT_AGE_MILLIS = TimeUnit.SECONDS.toMillis(30);

  public static MediationConfigCache instance;

  public final ServerClient settings = ServerClient.getInstance();
  public final SharedPreferences prefs =
      AppContext.getAppContext().getSharedPreferences("ab_mediation_cfg", Context.MODE_PRIVATE);
  public final HashMap entries = new HashMap();

  public MediationConfigCache() {
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      try {
        String key = entry.getKey();
        String value = (String) entry.getValue();
        // A limit of 2 splits only at the first underscore; any value that is not a string, lacks
        // a part, or has a bad number or bad bytes is skipped by the catch.
        String[] parts = value.split("_", 2);
        long expires = Long.parseLong(parts[0]);
        if (isFresh(expires)) {
          byte[] configBytes = Base64.decode(parts[1], Base64.DEFAULT);
          MediationConfig config = MessageFactory.parseFrom(MediationConfig.PARSER, configBytes);
          entries.put(key, new CachedConfig(config, expires));
        }
      } catch (Exception e) {
        // Entries that can't be read are skipped
        entry.getKey();
      }
    }
  }

  public static boolean isFresh(long expires) {
    // Example: in normal mode an entry expiring in two hours is fresh, while one expiring in two
    // days is rejected, so entries written under a longer lifetime are discarded.
    long delta = expires - System.currentTimeMillis();
    return delta > 0
        && delta < (DevSettings.INSTANCE.isTestMode() ? SHORT_AGE_MILLIS : MAX_AGE_MILLIS);
  }

  public static final class CachedConfig {
    public final MediationConfig config;
    public final long expiresAt;

    public CachedConfig(MediationConfig config, long expiresAt) {
      this.config = config;
      this.expiresAt = expiresAt;
    }
  }

  public static void reportConfig(String debugStr, MediationConfig config) {
    if (config != null) {
      for (int i = 0; i < config.adapters.size(); i++) {
        com.google.android.gms.internal.ads.b_2.h(config.adapters.get(i).getNetwork());
        ((FloatListBuilder) config.weights).getFloat(i);
      }
    }
  }

  /**
   * Fetches the mediation config for the given ad and ad type, from the cache while it is fresh,
   * and passes it to the callback. The value is null when there is no config.
   */
  public void fetchConfig(AdId adId, int adType, ResultCallback callback) {
    AdRequest adRequest = MediationUtils.buildRequest(adId, adType);
    // When mediation is disabled for this ad type, null is passed on at once.
    if (adRequest == null) {
      callback.onResult(null);
      return;
    }
    String key = com.google.android.gms.internal.clearcut.a_2.j(adType) + "/" + adId.value;
    CachedConfig cachedConfig = (CachedConfig) (entries.get(key));
    // A stale entry goes to the download task so that its config id travels with the request.
    if (cachedConfig != null && isFresh(cachedConfig.expiresAt)) {
      reportConfig("Returning existing mediation config", cachedConfig.config);
      callback.onResult(cachedConfig.config);
    } else {
      // Do a request
      ConfigDownloadTask task =
          new ConfigDownloadTask(this, adRequest, cachedConfig, key, callback);
      task.execute(new Void[0]);
    }
  }
}
