package j3;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk settings (obfuscated j3.p_2): application id and
 * context, set from the running application (x3.e0_2).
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
