package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mobile-ads SDK's MediationAdRequest (targeting of a mediated request); it
 * carries nothing here.
 */
public final class MediationAdRequest {
}
