package com.zalnonex.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's cross-promotion ad feed (promoted apps served by its ad server): there
 * is no server here, so no ad is ever filled and every load returns an empty list.
 */
public final class AdLoader {
  private static final AdLoader INSTANCE = new AdLoader();

  /** One promoted app: its icon and what a tap opens. */
  public static final class AdItem {
    public String iconUrl;
    public Runnable target;
  }

  public static AdLoader getInstance() {
    return INSTANCE;
  }

  public List<AdItem> loadAds(Context context, String placement, int count, Runnable onLoaded) {
    return new ArrayList<>();
  }
}
