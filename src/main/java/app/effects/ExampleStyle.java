package app.effects;

import app.face.CacheConfig;

/**
 * Passes its four strings unchanged to CacheConfig.
 */
public final class ExampleStyle extends CacheConfig {
    public ExampleStyle(String str, String str2, String str3, String str4) {
        super(str, str2, str3, str4);
    }
}
