/*
 * Caches server suggestion responses per (source, category, locale) key and merges concurrent
 * requests for the same key. fetchSuggestion answers from an unexpired entry when one exists.
 * Otherwise it queues the callback in pendingCallbacks and starts a background request only for
 * the first waiter on that key. onPostExecute caches the result, including a null failure, and
 * delivers it to every queued callback. Suggestion.pickIndex then picks, by weight, a package that
 * is not installed, avoiding the one picked last time.
 */
package ads.banner;

import android.os.SystemClock;
import android.text.TextUtils;

import app.support.BackgroundTask;
import app.support.PackageUtils;
import app.support.RandomHolder;
import app.support.ResultCallback;

import protobase.Parser;
import protobase.Weights;

import proto.OfferWallSource;
import proto.SuggestionRequest;
import proto.SuggestionResponse;

import rpc.ProtoClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SuggestionCache {
  public static SuggestionCache sharedInstance;

  /**
   * Expired entries are not removed; they are replaced on the next fetch for the same key.
   */
  public final HashMap<CacheKey, CacheEntry> entries = new HashMap<>();
  public final HashMap<CacheKey, List<ResultCallback<Suggestion>>> pendingCallbacks =
      new HashMap<>();
  /**
   * Shared by every Suggestion, so consecutive picks from any response avoid repeating the same
   * package.
   */
  public String lastPickedPackage;

  public final void fetchSuggestion(final OfferWallSource deviceInfo, Integer category,
      String locale, final ResultCallback<Suggestion> callback) {
    final CacheKey key = new CacheKey(deviceInfo, category, locale);
    CacheEntry entry = entries.get(key);
    // A cached null suggestion counts as a hit too, so a failed request is answered with null
    // until its entry expires.
    if (entry != null && entry.expiresAt > SystemClock.elapsedRealtime()) {
      callback.onResult(entry.suggestion);
      return;
    }

    // The presence of the key, not the contents of its list, means a request is already in flight;
    // later callers only join the list.
    boolean requestSent = pendingCallbacks.containsKey(key);
    List<ResultCallback<Suggestion>> callbacks = pendingCallbacks.get(key);
    if (callbacks == null) {
      callbacks = new ArrayList<>();
      pendingCallbacks.put(key, callbacks);
    }
    callbacks.add(callback);
    if (requestSent) {
      return;
    }

    final long requestTime = SystemClock.elapsedRealtime();
    new BackgroundTask() {
      @Override
      public final Object doInBackground(Object[] params) {
        SuggestionRequest.Builder request = SuggestionRequest.newBuilder();
        // Each field is set only when it is provided, so a missing source, a missing category or
        // an empty locale is left unset in the request.
        if (key.deviceInfo != null) {
          request.copyOnWrite();
          SuggestionRequest message = request.instance;
          message.presenceBits |= 2;
          message.sourceId = key.deviceInfo.id;
        }
        if (key.category != null) {
          int categoryValue = key.category;
          request.copyOnWrite();
          SuggestionRequest message = request.instance;
          message.presenceBits |= 0x40;
          message.category = categoryValue;
        }
        if (!TextUtils.isEmpty(key.locale)) {
          request.setLocale(key.locale);
        }
        SuggestionResponse response = null;
        try {
          ProtoClient client = ApiClient.client();
          SuggestionRequest builtRequest = request.build();
          Parser<SuggestionResponse> parser = SuggestionResponse.PARSER.parser();
          byte[] bytes = client.postRequest(builtRequest, "");
          response = bytes == null ? null : parser.parseFrom(bytes);
        } catch (Exception ignored) {
        }
        return response;
      }

      @Override
      public final void onPostExecute(Object result) {
        SuggestionResponse response = (SuggestionResponse) result;
        Suggestion suggestion = response == null ? null : new Suggestion(response);
        // Responses flagged doNotCache are not stored, so any earlier, expired entry for the key
        // stays in place.
        if (suggestion == null || !suggestion.response.getDoNotCache()) {
          entries.put(key, new CacheEntry(suggestion));
        }
        // Removing the list lets the next fetch for this key start a fresh request.
        List<ResultCallback<Suggestion>> callbacks = pendingCallbacks.remove(key);
        for (ResultCallback<Suggestion> callback : callbacks) {
          callback.onResult(suggestion);
        }
      }
    }.execute(new Void[0]);
  }

  public static final class CacheEntry {
    public final Suggestion suggestion;
    public final long expiresAt;

    public CacheEntry(Suggestion suggestion) {
      this.suggestion = suggestion;
      // 2 minutes for a failed request, 7 minutes otherwise
      long ttl = suggestion == null ? 120000L : 420000L;
      expiresAt = SystemClock.elapsedRealtime() + ttl;
    }
  }

  public final class Suggestion {
    public final SuggestionResponse response;

    public Suggestion(SuggestionResponse response) {
      this.response = response;
    }

    /**
     * Picks a random index from the response with weighted probability
     *
     * @return an index or -1 if there is nothing to suggest
     */
    public final int pickIndex() {
      ArrayList<Integer> list = new ArrayList<>();
      for (int i = 0; i < response.packages.size(); i++) {
        String packageName = response.packages.get(i);
        // Candidates are packages that are not installed and are not the last pick.
        if (!packageName.equals(lastPickedPackage)
            && PackageUtils.getPackageInfo(packageName) == null) {
          list.add(i);
        }
      }
      if (!list.isEmpty()) {
        int fullSum = 0;
        for (int i : list) {
          fullSum += ((Weights) response.weights).weightAt(i);
        }
        // Example: candidates with weights 3 and 1 give fullSum 4; rnd 0–2 returns the first, and
        // rnd 3 returns the second.
        int rnd = RandomHolder.random.nextInt(fullSum);
        for (int i : list) {
          rnd -= ((Weights) response.weights).weightAt(i);
          if (rnd < 0) {
            lastPickedPackage = response.packages.get(i);
            return i;
          }
        }
      }
      return -1;
    }
  }

  public static final class CacheKey {
    public final OfferWallSource deviceInfo;
    public final Integer category;
    public final String locale;

    public CacheKey(OfferWallSource deviceInfo, Integer category, String locale) {
      this.deviceInfo = deviceInfo;
      this.category = category;
      this.locale = locale;
    }

    @Override
    public final boolean equals(Object o) {
      if (this == o) {
        return true;
      }

      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      CacheKey cacheKey = (CacheKey) o;

      // The source is compared by reference, so keys are equal only when they share the same
      // source instance.
      if (deviceInfo != cacheKey.deviceInfo) {
        return false;
      }
      if (category != null ? !category.equals(cacheKey.category) : cacheKey.category != null) {
        return false;
      }
      return locale != null ? locale.equals(cacheKey.locale) : cacheKey.locale == null;
    }

    @Override
    public final int hashCode() {
      int result = (deviceInfo != null ? deviceInfo.hashCode() : 0);
      result = 31 * result + (category != null ? category.hashCode() : 0);
      result = 31 * result + (locale != null ? locale.hashCode() : 0);
      return result;
    }
  }
}
