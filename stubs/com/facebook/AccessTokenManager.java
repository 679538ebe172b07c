package com.facebook;

/** Stand-in for the Facebook SDK's AccessTokenManager: holds the current token. */
public final class AccessTokenManager {
    private static AccessTokenManager instance;

    /** The current token, null when signed out. */
    public AccessToken currentAccessToken;

    public static synchronized AccessTokenManager getInstance() {
        if (instance == null) {
            instance = new AccessTokenManager();
        }
        return instance;
    }

    /** Sets the current token (null signs out). */
    public void setCurrentAccessToken(AccessToken token, boolean save) {
        // The save flag is ignored; the SDK caches the saved token.
        currentAccessToken = token;
    }
}
