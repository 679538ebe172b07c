package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's SkuDetails: the store's JSON description of one product.
 * The billing stand-in never returns any.
 */
public final class SkuDetails {
  public JSONObject b;
}
