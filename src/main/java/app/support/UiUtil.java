/*
 * Main-thread and context helpers: a Handler on the main looper for posting work, two shared
 * IdCounter instances, and checks on activity state and screen size.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public final class UiUtil {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 65435 and 255 are passed to IdCounter as they are.
     */
    public static final IdCounter ids = new IdCounter(65435);
    public static final IdCounter smallIds = new IdCounter(255);

    /**
     * An activity being recreated for a configuration change counts the same as one destroyed or
     * finishing, so callers skip UI work in all three cases.
     */
    public static boolean isActivityGone(Activity activity) {

        if (activity.isDestroyed()) {
            return true;
        }
        if (activity.isChangingConfigurations()) {
            return true;
        }
        return activity.isFinishing();
    }

    public static boolean isTablet(Context context) {
        // Only the size bits of screenLayout are kept. Large and xlarge count as a tablet, while
        // small, normal and undefined do not.
        int screen = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screen == Configuration.SCREENLAYOUT_SIZE_LARGE
            || screen == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public static void postToMainDelayed(Runnable r, long delayMs) {
        mainHandler.postDelayed(r, delayMs);
    }

    /**
     * Runs the work at once when already on the main thread and posts it otherwise, so the work
     * may happen after this method returns.
     */
    public static void runOnMain(Runnable r) {
        if (isOnMainThread()) {
            r.run();
        } else {
            postToMain(r);
        }
    }

    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. A context that is neither a
        // wrapper nor an Activity gives null.
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }

        return (Activity) context;
    }
}
