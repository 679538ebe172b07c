package com.appbrain;

/**
 * Stand-in for the ad SDK's banner load task: the load is never filled.
 */
public final class BannerRequestTask implements Runnable {
  public BannerRequestTask(AppBrainBanner banner, int kind) {
  }

  @Override
  public void run() {
  }
}
