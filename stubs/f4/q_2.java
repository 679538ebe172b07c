package f4;

import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

/** Stand-in for the Facebook SDK's LoginLogger (obfuscated f4.q_2): login events to the events logger. */
public final class q_2 {
    /** Events logger. */
    public final InternalAppEventsLogger a = new InternalAppEventsLogger();
    /** Version of the Facebook app: none on this machine. */
    public final String c = null;

    /** Parameters of a login event. */
    public static Bundle b(String authId) {
        return new Bundle();
    }
}
