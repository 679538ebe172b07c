package a4;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's CrashShieldHandler (obfuscated a4.a_2): an object whose code
 * failed is logged and skipped afterwards.
 */
public final class a_2 {
    public static final Set<Object> a = Collections.synchronizedSet(new HashSet<>());

    public static void a(Object o, Throwable e) {
        a.add(o);
        Log.w("FacebookSdk", "Disabled after a failure: " + o, e);
    }
}
