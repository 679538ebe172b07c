package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

/** Stand-in for the Facebook SDK's InternalAppEventsLogger: events go to logcat. */
public final class InternalAppEventsLogger {
    public final Events loggerImpl = new Events();

    public static final class Events {
        public void logEventImplicitly(String event, Bundle params) {
            Log.i("FacebookEvents", event + " " + params);
        }
    }
}
