// Stand-in for the interstitial ad controller: the ad network has no fill, so no ad is prepared
// and showing one calls its dismiss listener at once.
package app.ads;

import android.app.Activity;

public final class SheetController {
    public static AdHandle prepare(Activity activity, AdPlacement placement) {
        return null;
    }

    public static void show(Activity activity, AdHandle ad, boolean a, boolean b, DismissListener listener, Object mode) {
        if (listener != null) {
            listener.onAction();
        }
    }

    public static final class AdHandle {
    }

    public enum AdPlacement {IN_APP}

    public interface DismissListener {
        void onAction();
    }
}
