package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Facebook SDK enum helper that the obfuscator moved into this class (not Play
 * services): names of the login's default audiences.
 */
public final class a_2 {
    public static final String[] DEFAULT_AUDIENCES = {"NONE", "ONLY_ME", "FRIENDS", "EVERYONE"};

    /** Name of the given default audience (1-based). */
    public static String j(int defaultAudience) {
        return DEFAULT_AUDIENCES[defaultAudience - 1];
    }
}
