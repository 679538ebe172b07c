package purchases;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import app.billing.BillingConnection;
import playbilling.PlayBillingClient;

import java.util.List;

/**
 * Receives the store's purchase updates: each purchase is checked and handed on by the
 * connection; a failed or cancelled purchase flow counts as a disconnect.
 */
public final class PurchasesUpdatedHandler implements PlayBillingClient.PurchasesUpdatedListener {
  public final BillingConnection connection;

  public PurchasesUpdatedHandler(BillingConnection connection) {
    this.connection = connection;
  }

  @Override
  public void onPurchasesUpdated(a_2 result, List<Purchase> purchases) {
    // Purchases are handled only when result.a is 0 and a list came with it; anything else,
    // including a null list, goes to the disconnect path.
    if (result.a == 0 && purchases != null) {
      for (Purchase purchase : purchases) {
        connection.handlePurchase(purchase);
      }
    } else {
      connection.purchaseHandler.onServiceDisconnected(connection);
    }
  }
}
