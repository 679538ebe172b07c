/*
 * Declares the contract for an ad's settings and state. It has setters for the URL, timing,
 * visibility, identifiers and keyed string or flag values, and getters for size, position,
 * timestamps, ids, views and JSON metadata. It adds status queries and lifecycle calls to attach a
 * Context, post work and destroy.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzazp;
import com.google.android.gms.internal.ads.zzcdf;

import org.json.JSONObject;

public interface AdSettings {
    void setAdUrl(String adUrl);

    void setDuration(int duration);

    void setDebugMode(boolean debugMode);

    void setUserId(String userId);

    void setLoadState(int loadState);

    void setRetryCount(int retryCount);

    void putString(String key, String value);

    void setWebViewVisible(boolean visible);

    void setVisible(boolean visible);

    void setLastShownTime(long lastShownTime);

    void setAdSlot(String adSlot);

    void setLastLoadTime(long lastLoadTimeMs);

    void setCacheKey(String cacheKey);

    void setTrackingEnabled(boolean trackingEnabled);

    void setStartTime(long startTime);

    void setClickable(boolean clickable);

    void setTitle(String title);

    void setDescription(String description);

    void putFlag(String key, String value, boolean enabled);

    void destroy();

    void attachContext(Context context);

    void runOnUiThread(Runnable r);

    /**
     * Width, position and height are plain ints, and this interface states no unit or range for
     * them.
     */
    int getWidth();

    int getPosition();

    int getHeight();

    zzcdf getWebView();

    zzcdf getParentView();

    long getTimeout();

    long getExpireTime();

    long getCreatedTime();

    String getRequestId();

    String getStringValue(String key);

    String getMediationId();

    String getAdSlot();

    String getUserAgent();

    boolean isReady();

    boolean isLoading();

    boolean isExpired();

    boolean isPaused();

    boolean isClosed();

    void setOrientation(int orientation);

    zzazp getAdSize();

    JSONObject getJsonMetadata();

    String getAdId();
}
