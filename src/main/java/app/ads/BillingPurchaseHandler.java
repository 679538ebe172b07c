package app.ads;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.zalnonex.ads.RemoveAds;

import app.adgate.AdGate;
import app.billing.BillingConnection;
import app.billing.ConnectionState;
import playbilling.PlayBillingClient;

import java.util.List;

/**
 * For a BillingConnection, takes the product details: once they are loaded the connection is
 * READY. For RemoveAds, takes the reward of a watched video: the ads go for this session.
 */
public final class BillingPurchaseHandler implements PlayBillingClient.SkuDetailsListener, AdGate.RewardListener {
  /**
   * A BillingConnection or a RemoveAds, by constructor. Each callback casts it, so calling the
   * other role's method throws ClassCastException.
   */
  public final Object target;

  public BillingPurchaseHandler(BillingConnection connection) {
    this.target = connection;
  }

  public BillingPurchaseHandler(RemoveAds<?> removeAds) {
    this.target = removeAds;
  }

  @Override
  public void handleSkuDetailsResponse(a_2 result, List<SkuDetails> details) {
    BillingConnection connection = (BillingConnection) target;
    // Any other result, or a null list, ends in ERROR without telling the purchase handler.
    if (result.a != 0 || details == null) {
      connection.state = ConnectionState.ERROR;
      return;
    }
    for (SkuDetails sku : details) {
      // Keyed by product id; a duplicate id keeps the later details.
      connection.skuDetailsMap.put(sku.b.optString("productId"), sku);
    }
    // Set before onServiceConnected so the handler already sees READY; an empty list also counts
    // as loaded.
    connection.state = ConnectionState.READY;
    connection.purchaseHandler.onServiceConnected(connection);
  }

  @Override
  public void onRewarded() {
    ((RemoveAds<?>) target).onComplete.run();
  }
}
