package com.facebook.login;

import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

/** Stand-in for the Facebook SDK's LoginLogger: login events to the events logger. */
public final class LoginLogger {
    /** Events logger. */
    public final InternalAppEventsLogger logger = new InternalAppEventsLogger();
    /** Version of the Facebook app: none on this machine. */
    public final String facebookVersion = null;

    /** Parameters of a login event. */
    public static Bundle newAuthorizationLoggingBundle(String authId) {
        // Empty in this stub; the SDK's bundle carries the auth id.
        return new Bundle();
    }
}
