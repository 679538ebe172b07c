package com.google.android.gms.ads;

import java.util.HashSet;

/**
 * Stand-in for the mobile-ads SDK's AdRequest and its builder (which collects test device ids).
 */
public final class AdRequest {
  public AdRequest(Builder builder) {
  }

  /** AdRequest.Builder. */
  public static final class Builder {
    public final Params params = new Params();
  }

  /** The builder's request parameters. */
  public static final class Params {
    public final HashSet<String> testDeviceIds = new HashSet<>();
  }
}
