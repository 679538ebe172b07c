package j3;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk settings (obfuscated j3.p_2): application id and
 * context, set by com.facebook.internal.FacebookInitProvider when the app starts.
 */
public final class p_2 {
    /** Application id. */
    public static String c;
    /** Application context. */
    public static Context i;

    public static synchronized void initialize(Context context) {
        i = context.getApplicationContext();
        // The stand-in has no Facebook app registration: the package name names the app.
        c = i.getPackageName();
    }
}
