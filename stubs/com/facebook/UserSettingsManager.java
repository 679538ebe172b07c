package com.facebook;

/**
 * Stand-in for the Facebook SDK's UserSettingsManager: whether app events are
 * logged; the stand-in logs them to logcat.
 */
public final class UserSettingsManager {
    public static boolean getAutoLogAppEventsEnabled() {
        return true;
    }
}
