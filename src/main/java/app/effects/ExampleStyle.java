/*
 * Passes the share text, Twitter text, app name and app link unchanged to CacheConfig.
 */
package app.effects;

import app.face.CacheConfig;

public final class ExampleStyle extends CacheConfig {
    public ExampleStyle(String shareText, String twitterText, String appName, String appLink) {
        super(shareText, twitterText, appName, appLink);
    }
}
