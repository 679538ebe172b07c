/*
 * When invoked, asks the client's billing client to acknowledge the purchase using the stored
 * token request. A PurchaseTask built from the same client and purchase is passed in to receive
 * the result.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import playbilling.PurchaseTokenParams;
import app.ads.PurchaseTask;

public final class ConsumeTask extends Lambda<Unit> implements Function0<Unit> {

    public final BillingConnection client;
    public final PurchaseTokenParams request;
    public final Purchase purchase;
    public ConsumeTask(BillingConnection client, PurchaseTokenParams request, Purchase purchase) {
        super(0);
        this.client = client;
        this.request = request;
        this.purchase = purchase;
    }

    @Override
    public final Unit invoke() {
        // The callback is given both the client and the purchase, so the acknowledgement result
        // can be tied back to them.
        PurchaseTask task = new PurchaseTask(this.client, this.purchase);
        this.client.billingClient.acknowledgePurchase(this.request, task);
        return Unit.INSTANCE;
    }
}
