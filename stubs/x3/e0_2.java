package x3;

import android.app.ActivityThread;
import android.app.Application;

import j3.l_2;
import j3.p_2;

/** Stand-in for the Facebook SDK's Validate (obfuscated x3.e0_2). */
public final class e0_2 {
    /** Initializes the SDK stand-in from the running application; throws when there is none. */
    public static void e() {
        Application app = ActivityThread.currentApplication();
        if (p_2.i == null && app != null) {
            p_2.initialize(app);
        }
        if (p_2.i == null) {
            throw new l_2("The SDK has not been initialized.");
        }
    }
}
