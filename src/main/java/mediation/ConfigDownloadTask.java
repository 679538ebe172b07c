/*
 * Fetches a mediation config from the server on a background thread, then in onFinished caches it
 * in memory and in shared preferences before passing it to the callback. The request carries the
 * old cached config's id when one exists. A null result, whether from no response, an I/O error or
 * an unparsable reply, skips caching and still reaches the callback as null.
 */
package mediation;

import android.content.SharedPreferences;
import android.util.Base64;

import ads.banner.DevSettings;

import app.support.BackgroundTask;
import app.support.PreferencesStore;
import app.support.ResultCallback;

import parsing.InvalidMessageException;

import proto.model.ConfigRequest;
import proto.model.MediationConfig;

import protolite.MessageFactory;

import requests.AdRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Task that tries to fetch the config asynchronously */
public final class ConfigDownloadTask
    extends BackgroundTask {
    public final MediationConfigCache cache;
    public final AdRequest request;
    public final MediationConfigCache.CachedConfig cached;
    public final String key;
    public final ResultCallback callback;

    public ConfigDownloadTask(MediationConfigCache cache, AdRequest request,
                       MediationConfigCache.CachedConfig cached, String key, ResultCallback callback) {
        this.cache = cache;
        this.request = request;
        this.cached = cached;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public Object runInBackground(Object[] notUsed) {
        MediationConfig config = null;
        try {
            ConfigRequest.Builder builder = ConfigRequest.newBuilder();
            builder.setAdRequest(request);
            if (cached != null) {
                // Tells the server which config the client already holds.
                builder.setPreviousConfigId(cached.config.configId);
            }
            byte[] resultArray = cache.settings.send((ConfigRequest) builder.build(), "conf");
            if (resultArray != null) {
                config = MessageFactory.parseFrom(MediationConfig.PARSER, resultArray);
            }
        } catch (IOException | InvalidMessageException e) {
            // The result stays null when the config can't be fetched or parsed
        }
        return config;
    }

    @Override
    public void onFinished(Object result) {
        MediationConfig config = (MediationConfig) result;
        MediationConfigCache.reportConfig("Fetched new mediation config from server", config);
        if (config != null) {
            long cacheTime = DevSettings.INSTANCE.isTestMode()
                    ? MediationConfigCache.SHORT_AGE_MILLIS : MediationConfigCache.MAX_AGE_MILLIS;
            // The lifetime is the smaller of the mode's cap and the server TTL: a TTL of 60
            // seconds gives 60000 ms, while a TTL of two days is cut to one day, or to 30 seconds
            // in test mode.
            cacheTime = Math.min(cacheTime, config.ttlSeconds * 1000L);
            HashMap entries = cache.entries;
            entries.put(key, new MediationConfigCache.CachedConfig(config, System.currentTimeMillis() + cacheTime));
            SharedPreferences.Editor editor = cache.prefs.edit();
            // The preferences are cleared and rewritten from all in-memory entries, so expired
            // entries drop out of storage; each value is the expiry time, an underscore and the
            // Base64 config bytes, which is the format the cache constructor parses.
            editor.clear();
            for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                MediationConfigCache.CachedConfig cachedConfig = (MediationConfigCache.CachedConfig) entry.getValue();
                if (MediationConfigCache.isFresh(cachedConfig.expiresAt)) {
                    editor.putString((String) entry.getKey(), cachedConfig.expiresAt + "_"
                            + Base64.encodeToString(cachedConfig.config.toByteArray(), 0));
                }
            }
            PreferencesStore.apply(editor);
        }
        // Called whether or not a config arrived.
        callback.onResult(config);
    }
}
