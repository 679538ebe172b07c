/*
 * When run for a mediated banner that is still alive and has no loaded adapter, it marks the stats
 * record SEND_NOW under the stats lock and gives the banner listener a null view.
 */
package mediation;

import ads.banner.BannerView$MediationCallback;

/** Reports an empty banner result when no mediated adapter has been loaded yet */
public final class SendNowTask implements Runnable {

  public final MediatedBanner owner;

  public SendNowTask(MediatedBanner owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.destroyed || owner.currentAdapter != null) {
      return;
    }
    MediationStats stats = MediationStats.getInstance();
    String key = owner.configKey;
    synchronized (stats) {
      MediationStats.Record stat = stats.findRecord(key);
      if (stat != null) {
        stat.status = MediationStats.Status.SEND_NOW;
        stats.update(stat);
      }
    }
    ((BannerView$MediationCallback) owner.listener).onBannerView(null);
  }
}
