package com.appbrain;

/**
 * Stand-in for the ad SDK's ad-unit id.
 */
public final class AdId {
  /**
   * Ignores the id, unlike the SDK, whose AdId keeps it.
   */
  public static AdId of(String id) {
    return new AdId();
  }
}
