package app.billing;

/**
 * Each callback receives the BillingConnection it concerns; consumePurchase also gets the SkuInfo.
 */
public interface PurchaseListener {
    public void startConnection(BillingConnection client);
    public void disconnect(BillingConnection client);
    public void queryPurchases(BillingConnection client, Purchase2 result);
    public void acknowledgePurchase(BillingConnection client, Purchase2 result);
    public void consumePurchase(BillingConnection client, Purchase2 result, SkuInfo skuInfo);
}
