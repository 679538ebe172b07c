package app.loader;

import android.content.Context;

/**
 * Start-up step of the image effects. Their pixel work (WhirlAndPinch.displaceNative) runs in Java
 * here, so there is no native library to load.
 */
public final class EffectsLoader {
    /**
     * Empty, so calling it any number of times has no effect.
     */
    public void load(Context context) {
    }
}
