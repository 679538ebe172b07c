/*
 * Each switch is fixed when built; interstitials is on.
 */
package config;

/**
 * Switches of the program's optional features.
 */
public final class FeatureFlags {
    public static final FeatureFlags interstitials = new FeatureFlags(true);

    public final boolean enabled;

    public FeatureFlags(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
