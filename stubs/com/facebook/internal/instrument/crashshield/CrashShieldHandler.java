package com.facebook.internal.instrument.crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's CrashShieldHandler: an object whose code
 * failed is logged and skipped afterwards.
 */
public final class CrashShieldHandler {
    public static final Set<Object> crashingObjects = Collections.synchronizedSet(new HashSet<>());

    public static void handleThrowable(Object o, Throwable e) {
        crashingObjects.add(o);
        Log.w("FacebookSdk", "Disabled after a failure: " + o, e);
    }
}
