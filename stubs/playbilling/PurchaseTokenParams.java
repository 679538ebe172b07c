package playbilling;

/**
 * Stand-in for the Play Billing library's AcknowledgePurchaseParams: the token of the purchase to
 * acknowledge.
 */
public final class PurchaseTokenParams {
  public String purchaseToken;
}
