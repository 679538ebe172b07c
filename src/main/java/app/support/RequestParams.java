package app.support;

import android.os.Build;
import android.text.TextUtils;

import cmn.ReferrerReceiver;

import java.util.HashMap;

public final class RequestParams {
    /**
     * Builds the query parameters sent with requests; values are URL-encoded here, so callers add
     * them unchanged.
     */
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
        String s = appConfig.flavor;
        // flavor is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(s)) {
            hashMap.put("flavor", s);
        }

        // ref is sent only when a referrer was stored.
        s = ReferrerReceiver.retrieve();
        if (s != null) {
            String s1;
            // An already encoded referrer is sent as it is
            if (s.contains("utm_source%3D") || s.contains("utm_source%3d")) {
                s1 = s;
            } else {
                s1 = cmn.UrlEncoder.encode(s);
            }

            hashMap.put("ref", s1);
        }

        return hashMap;
    }
}
