/*
 * Collects device and app details into the query parameters used by AppUpdateHelper.buildUrl and
 * UpdateCheckTask. Keys come back in HashMap order, so callers must not rely on parameter order.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import cmn.ReferrerReceiver;

import java.util.HashMap;

public final class RequestParams {
    public static HashMap buildParams() {
        AppInfo appConfig = AppInfo.get();
        HashMap hashMap = new HashMap();
        // Free-text values are encoded; numeric values are put in as they are.
        hashMap.put("lang", cmn.UrlEncoder.encode(appConfig.language));
        hashMap.put("sys", cmn.UrlEncoder.encode(Build.VERSION.RELEASE));
        hashMap.put("sdk", Integer.toString(android.os.Build.VERSION.SDK_INT));
        hashMap.put("model", cmn.UrlEncoder.encode((new StringBuilder()).append(android.os.Build.BRAND).append(" ").append(android.os.Build.DEVICE).toString()));
        hashMap.put("hm", cmn.UrlEncoder.encode(Build.MODEL));
        hashMap.put("man", cmn.UrlEncoder.encode(Build.MANUFACTURER));
        hashMap.put("prod", cmn.UrlEncoder.encode(Build.PRODUCT));
        hashMap.put("ver", Integer.toString(appConfig.versionCode));
        hashMap.put("installer", cmn.UrlEncoder.encode(appConfig.installer));
        hashMap.put("builddate", Integer.toString(20240506));
        String value = appConfig.flavor;
        // flavor is added only when non-empty and, unlike the free-text values, without encoding.
        if (!TextUtils.isEmpty(value)) {
            hashMap.put("flavor", value);
        }

        value = ReferrerReceiver.retrieve();
        if (value != null) {
            String ref;
            // An already encoded referrer is sent as it is
            if (value.contains("utm_source%3D") || value.contains("utm_source%3d")) {
                ref = value;
            } else {
                ref = cmn.UrlEncoder.encode(value);
            }

            hashMap.put("ref", ref);
        }

        return hashMap;
    }
}
