package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk settings: application id and
 * context, set from the running application (Validate).
 */
public final class FacebookSdk {
    /** Application id. */
    public static String applicationId;
    /** Application context. */
    public static Context applicationContext;

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
        // The stand-in has no Facebook app registration: the package name names the app.
        applicationId = applicationContext.getPackageName();
    }
}
