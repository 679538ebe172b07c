package com.facebook;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken: a token that the sign-in
 * stand-in (com.facebook.FacebookActivity) issues on this machine.
 */
public final class AccessToken implements Serializable {
    /** Expiry. */
    public final Date expires;

    public AccessToken(Date expires) {
        this.expires = expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    /** Whether a current, unexpired token exists. */
    public static boolean isCurrentAccessTokenActive() {
        AccessToken current = AccessTokenManager.getInstance().currentAccessToken;
        return current != null && !current.isExpired();
    }
}
