package com.facebook.login;

/** Stand-in for a Facebook SDK enum helper: the name of a login's default audience. */
public final class DefaultAudienceHelper {
    /** Name of the given default audience. */
    public static String name(int defaultAudience) {
        return String.valueOf(defaultAudience);
    }
}
