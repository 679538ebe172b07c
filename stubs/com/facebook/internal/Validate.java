package com.facebook.internal;

import android.app.ActivityThread;
import android.app.Application;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

/** Stand-in for the Facebook SDK's Validate. */
public final class Validate {
    /** Initializes the SDK stand-in from the running application; throws when there is none. */
    public static void sdkInitialized() {
        Application app = ActivityThread.currentApplication();
        // Unlike the SDK, which only throws when not initialized, this stub initializes itself
        // from the running application.
        if (FacebookSdk.applicationContext == null && app != null) {
            FacebookSdk.initialize(app);
        }
        if (FacebookSdk.applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized.");
        }
    }
}
