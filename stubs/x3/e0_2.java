package x3;

import j3.l_2;
import j3.p_2;

/** Stand-in for the Facebook SDK's Validate (obfuscated x3.e0_2). */
public final class e0_2 {
    /** Throws unless the SDK stand-in was initialized. */
    public static void e() {
        if (p_2.i == null) {
            throw new l_2("The SDK has not been initialized.");
        }
    }
}
