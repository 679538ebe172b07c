/*
 * Fires after the wait that is scheduled when only timed-out loads remain. Unless the manager is
 * destroyed or an interstitial is current, it marks the stats record SEND_NOW under the stats
 * lock, destroys the manager and reports NO_FILL to the listener.
 */
package mediation;

import api.InterstitialListener;

/** Called if no interstitial is filled after some time */
public final class InterstitialNoFillTask implements Runnable {
    public final InterstitialManager manager;

    public InterstitialNoFillTask(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        InterstitialManager manager = this.manager;
        if (manager.destroyed || manager.queue.current != null) {
            return;
        }
        MediationStats stats = MediationStats.getInstance();
        String key = manager.configKey;
        synchronized (stats) {
            MediationStats.Record stat = stats.findRecord(key);
            if (stat != null) {
                stat.status = MediationStats.Status.SEND_NOW;
                stats.update(stat);
            }
        }
        manager.destroy();
        manager.listener.onFailed(InterstitialListener.Error.NO_FILL);
    }
}
