package app.billing;

/**
 * Each callback receives the BillingConnection it concerns; onPurchaseDetails also gets the SkuInfo.
 */
public interface PurchaseListener {
    public void onServiceConnected(BillingConnection client);
    public void onServiceDisconnected(BillingConnection client);
    public void onPurchaseUpdated(BillingConnection client, Purchase2 result);
    public void onPurchaseAcknowledged(BillingConnection client, Purchase2 result);
    public void onPurchaseDetails(BillingConnection client, Purchase2 result, SkuInfo skuInfo);
}
