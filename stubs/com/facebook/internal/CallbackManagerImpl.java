package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl: activity-result
 * handlers by request code, per instance and shared.
 */
public final class CallbackManagerImpl {
    /** Stand-in for CallbackManagerImpl.Callback. */
    public interface Callback {
        boolean onActivityResult(Intent data, int resultCode);
    }

    public final HashMap<Integer, Callback> callbacks = new HashMap<>();
    public static final HashMap<Integer, Callback> staticCallbacks = new HashMap<>();
}
