/*
 * Ties an interstitial manager to its activity's lifecycle: pause and resume are ignored, and
 * destroying the activity destroys the manager, which also unregisters this listener.
 */
package mediation;

import ads.banner.ActivityLifecycleTracker;

/** Destroys the interstitial manager when its activity is destroyed */
public final class ActivityLifecycleListener implements ActivityLifecycleTracker.Listener {
    public final InterstitialManager manager;

    public ActivityLifecycleListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        manager.destroy();
    }
}
