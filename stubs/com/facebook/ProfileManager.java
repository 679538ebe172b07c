package com.facebook;

/** Stand-in for the Facebook SDK's ProfileManager: there is no profile here. */
public final class ProfileManager {
    private static ProfileManager instance;

    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /** Sets the current profile (null clears it): the stand-in keeps none. */
    public void setCurrentProfile(Object profile, boolean save) {
    }
}
