package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Facebook SDK enum helper that the obfuscator moved into this class (not Play
 * services): the name of a login's default audience.
 */
public final class a_2 {
    /** Name of the given default audience. */
    public static String j(int defaultAudience) {
        return String.valueOf(defaultAudience);
    }
}
