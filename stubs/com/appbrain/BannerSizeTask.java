package com.appbrain;

/**
 * Stand-in for the ad SDK's task that applies a banner's size; the empty banner has no size to
 * apply.
 */
public final class BannerSizeTask implements Runnable {
  public BannerSizeTask(AppBrainBanner banner, AppBrainBanner.BannerSize width,
      AppBrainBanner.BannerSize height) {
  }

  @Override
  public void run() {
  }
}
