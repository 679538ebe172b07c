/*
 * Asks the interstitial manager to try showing an ad with code 2, accepting only events for this
 * activity whose skip flag is false.
 */
package ads.banner;

import android.app.Activity;

public final class ShowAdAltRunnable implements Runnable {
    public final Activity activity;

    public ShowAdAltRunnable(Activity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        InterstitialManager.InstanceHolder.INSTANCE.tryShow(activity, 2,
                new AdShowState.ActivityNameMatcher(this.activity, false));
    }
}
