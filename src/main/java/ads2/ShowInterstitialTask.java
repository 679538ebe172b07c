/*
 * Runnable that binds the lazily built interstitial controller to the activity found from a
 * context, then starts loading it.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import ads.banner.InterstitialController;

import app.support.ErrorLog;
import app.support.UiUtil;

public final class ShowInterstitialTask implements Runnable {
    public final InterstitialBuilder builder;
    public final Context context;

    public ShowInterstitialTask(InterstitialBuilder interstitialBuilder, Context context) {
        this.builder = interstitialBuilder;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InterstitialBuilder interstitialBuilder = this.builder;
        Context context = this.context;
        InterstitialController controller = (InterstitialController) interstitialBuilder.lazyRequest.get();
        // Holding the controller's monitor makes the activity check, the assignment and load() one
        // step against other code locking the same controller. A controller already tied to a
        // different activity fails the condition given to ErrorLog.check, but it is still rebound
        // and loaded.
        synchronized (controller) {
            Activity findActivity = UiUtil.findActivity(context);
            Activity activity = controller.activity;
            ErrorLog.check("InterstitialBuilder used with multiple activities", activity == null || activity == findActivity);
            controller.activity = findActivity;
            controller.load();
        }
    }
}
