/*
 * Keeps the set of ad ids parsed from the space-separated remote config value "medadids", and
 * rebuilds it only when the remote config's last-update stamp changes. isEnabled is synchronized
 * and refreshes before it checks membership, so a null id and any part that fails to parse are
 * never reported as enabled.
 */
package mediation;

import ads.banner.RemoteConfig;

import api.AdId;

import java.util.HashSet;

/**
 * Holds the ad ids listed in the remote config value "medadids", reloaded whenever the remote
 * config changes.
 */
public final class EnabledAdapters {
  public static final EnabledAdapters shared = new EnabledAdapters();

  public final HashSet adapters = new HashSet();
  public long cacheTime;

  public synchronized boolean isEnabled(AdId adapterType) {
    if (adapterType == null) {
      return false;
    }
    refresh(RemoteConfig.Holder.INSTANCE.lastUpdate);
    return adapters.contains(adapterType);
  }

  public void refresh(long now) {
    if (cacheTime == now) {
      return;
    }
    cacheTime = now;
    HashSet adapters = this.adapters;
    adapters.clear();
    String value = RemoteConfig.getString("medadids", null);
    // A missing value leaves the set empty.
    if (value == null) {
      return;
    }
    String[] parts = value.split(" ");
    for (String part : parts) {
      AdId adapterType = AdId.parse(part);
      if (adapterType != null) {
        adapters.add(adapterType);
      }
    }
  }
}
