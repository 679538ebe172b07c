package com.google.android.gms.ads.mediation.customevent;

/**
 * Stand-in for the mobile-ads SDK's custom-event banner type (a banner class named in an ad
 * configuration).
 */
public interface CustomEventBanner {
}
