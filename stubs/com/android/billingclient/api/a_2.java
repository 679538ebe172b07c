package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's BillingResult: a response code (0 is OK) and a debug
 * message.
 */
public final class a_2 {
  public final int a;
  public final String b;

  public a_2(int responseCode, String debugMessage) {
    a = responseCode;
    b = debugMessage;
  }
}
