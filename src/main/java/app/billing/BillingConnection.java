/*
 * Wraps a Play billing client for one activity and reports purchases to a listener only after
 * their signature checks out against a public key. The constructor builds a
 * PurchaseEventDispatcher and a PurchasesUpdatedHandler, both bound to this connection, and then
 * the billing client around that handler. handlePurchase verifies a purchase, picks a case from
 * its state, and in one case fans it out to the dispatcher once per list entry. Deferred work goes
 * through the injected ResultCallback, either as Kotlin blocks via dispatch or in batches via
 * runAll.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import playbilling.PlayBillingClient;
import purchases.PurchasesUpdatedHandler;
import security.PurchaseVerifier;
import app.support.ErrorLog;
import app.support.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BillingConnection {
    public final Activity activity;
    public final PlayBillingClient billingClient;
    public final ResultCallback<Runnable> dispatcher;
    public final PurchaseEventDispatcher purchaseHandler;
    public final List<String> productIds;
    public final ArrayList<Runnable> pendingRunnables;
    public final String publicKey;
    public final ArrayList<Runnable> queuedRunnables;
    public final HashMap<String, SkuDetails> skuDetailsMap;
    public ConnectionState state;
    public final String tag;

    public BillingConnection(Activity activity, List<String> productIds, PurchaseListener billingListener, String publicKey, ResultCallback<Runnable> dispatcher) {
        this.activity = activity;
        this.productIds = productIds;
        this.publicKey = publicKey;
        this.dispatcher = dispatcher;
        ErrorLog.check("no public key provided", !StringsKt.isBlank(publicKey));
        this.state = ConnectionState.LOADING;
        this.tag = BillingConnection.class.getSimpleName();
        this.skuDetailsMap = new HashMap<>();
        this.pendingRunnables = new ArrayList<>();
        this.queuedRunnables = new ArrayList<>();
        this.purchaseHandler = new PurchaseEventDispatcher(billingListener, this);
        Context applicationContext = activity.getApplicationContext();
        PurchasesUpdatedHandler purchasesUpdatedListener = new PurchasesUpdatedHandler(this);
        // The handler is built first, but this check still runs before the billing client is
        // created, so a missing application context ends construction with
        // IllegalArgumentException.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new PlayBillingClient(applicationContext, purchasesUpdatedListener);
    }

    /**
     * Adapts the Kotlin Function0 into a Runnable by method reference, and the block's return
     * value is discarded.
     */
    public static final void dispatch(BillingConnection connection, Function0<?> block) {
        connection.dispatcher.onResult(block::invoke);
    }

    /**
     * Hands each entry to the dispatcher in list order and leaves the list unchanged.
     */
    public final void runAll(ArrayList<Runnable> list) {
        for (Runnable runnable : list) {
            this.dispatcher.onResult(runnable);
        }
    }

    /**
     * Joins fields a and b with one space and then trims, which drops surrounding whitespace,
     * including the joining space when one side adds nothing.
     */
    public static String describe(a_2 $this$describe) {
        return StringsKt.trim($this$describe.a + " " + $this$describe.b).toString();
    }

    public final void handlePurchase(Purchase purchase) {
        int purchaseState;
        // A missing "purchaseState" key defaults to 1, so it takes the first case like every value
        // other than 4; only a stored 4 selects case 2.
        if (purchase.c.optInt("purchaseState", 1) != 4) {
            purchaseState = 1;
        } else {
            purchaseState = 2;
        }
        String originalJson = purchase.a;
        String signature = purchase.b;
        boolean verified = false;
        // An IOException from verification is logged and leaves verified false, so the purchase is
        // skipped the same way as one with a bad signature.
        try {
            verified = PurchaseVerifier.verify(this.publicKey, originalJson, signature);
        } catch (IOException e) {
            ErrorLog.warn("Got an exception trying to validate a purchase: " + e);
        }
        if (!verified) {
            ErrorLog.warn("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        purchase.toString();
        if (purchaseState != 1) {
            if (purchaseState == 2) {
                ErrorLog.warn("pending purchase " + purchase.a());
            }
        } else {
            // There is one callback per entry; for example, three entries give IndexedPurchase
            // indices 0, 1 and 2 on the same purchase.
            int size = purchase.a().size();
            for (int i = 0; i < size; i++) {
                this.purchaseHandler.onPurchaseUpdated(this, new IndexedPurchase(purchase, i));
            }
        }
    }
}
