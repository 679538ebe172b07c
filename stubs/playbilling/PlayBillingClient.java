package playbilling;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

import java.util.List;

/**
 * Stand-in for the Play Billing library's client (BillingClient). This machine has no Play Store,
 * so it answers unpaid: setup always finishes with BILLING_UNAVAILABLE, the client never becomes
 * ready, and every request fails with SERVICE_DISCONNECTED. No purchase is ever owned or
 * completed; the only way one reaches the app is a call on {@link #listener}, as the store makes
 * after a purchase flow and as a test's own code may.
 */
public final class PlayBillingClient {
  public static final int SERVICE_DISCONNECTED = -1;
  public static final int BILLING_UNAVAILABLE = 3;

  /** BillingClientStateListener. */
  public interface StateListener {
    void onSetupFinished(a_2 result);

    void onServiceDisconnected();
  }

  /** PurchasesUpdatedListener. */
  public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(a_2 result, List<Purchase> purchases);
  }

  /** SkuDetailsResponseListener. */
  public interface SkuDetailsListener {
    void handleSkuDetailsResponse(a_2 result, List<SkuDetails> details);
  }

  /** AcknowledgePurchaseResponseListener. */
  public interface AcknowledgeListener {
    void handlePurchaseResult(a_2 result);
  }

  public final PurchasesUpdatedListener listener;

  public PlayBillingClient(Context context, PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  public boolean isReady() {
    return false;
  }

  public void startConnection(StateListener stateListener) {
    // Calls back before returning; the library reports setup later, on the main thread.
    stateListener.onSetupFinished(new a_2(BILLING_UNAVAILABLE, "No billing service here."));
  }

  public void endConnection() {
  }

  public void querySkuDetailsAsync(String type, List<String> products, SkuDetailsListener callback) {
    callback.handleSkuDetailsResponse(disconnected(), null);
  }

  public void acknowledgePurchase(PurchaseTokenParams params, AcknowledgeListener callback) {
    callback.handlePurchaseResult(disconnected());
  }

  public a_2 launchBillingFlow(Activity activity, SkuDetails details) {
    return disconnected();
  }

  private static a_2 disconnected() {
    return new a_2(SERVICE_DISCONNECTED, "Not connected.");
  }
}
