/*
 * Serves two unrelated callbacks through two untyped fields whose meaning depends on the
 * constructor used: a BillingConnection and a Purchase, or a RemoveAds and an Activity. Only the
 * callback that matches the constructor may be called, because each one casts both fields and a
 * mismatch throws ClassCastException.
 */
package app.ads;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.zalnonex.ads.RemoveAds;

import app.adgate.AdGate;
import app.billing.BillingConnection;
import app.billing.IndexedPurchase;
import app.billing.SkuInfo;
import app.support.ErrorLog;
import playbilling.PlayBillingClient;

/**
 * For a purchase being acknowledged: on success each of its products is reported with its
 * details. For RemoveAds: when the user agrees to watch the video, the video is shown.
 */
public final class PurchaseTask implements PlayBillingClient.AcknowledgeListener, Observer<Boolean> {
  public final Object first;
  public final Object second;

  public PurchaseTask(BillingConnection connection, Purchase purchase) {
    this.first = connection;
    this.second = purchase;
  }

  public PurchaseTask(RemoveAds<?> removeAds, Activity activity) {
    this.first = removeAds;
    this.second = activity;
  }

  @Override
  public void handlePurchaseResult(a_2 result) {
    BillingConnection connection = (BillingConnection) first;
    Purchase purchase = (Purchase) second;
    // A nonzero code ends here with a warning, and no product is reported.
    if (result.a != 0) {
      ErrorLog.warn("acknowledge failed " + BillingConnection.describe(result));
      return;
    }
    // One call of onPurchaseDetails per index of purchase.a(), each with an IndexedPurchase for
    // that index and an empty SkuInfo; a size of 0 reports nothing.
    for (int i = 0; i < purchase.a().size(); i++) {
      IndexedPurchase product = new IndexedPurchase(purchase, i);
      SkuInfo info = new SkuInfo();
      connection.purchaseHandler.onPurchaseDetails(connection, product, info);
    }
  }

  @Override
  public void onChanged(Boolean watch) {
    AdGate checker = ((RemoveAds<?>) first).checker;
    // A null value counts as false, so the video is shown only when the user agreed and checker is
    // not null.
    if (Boolean.TRUE.equals(watch) && checker != null) {
      checker.show((Activity) second);
    }
  }
}
