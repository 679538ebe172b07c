/*
 * When invoked, asks the client's billing client for details of the client's product IDs as in-app
 * items, with a BillingPurchaseHandler over the same client as the callback.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.ads.BillingPurchaseHandler;

public final class QueryPurchasesTask extends Lambda<Unit> implements Function0<Unit> {

    public final BillingConnection client;

    public QueryPurchasesTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Unit invoke() {
        // Copies the IDs into a fresh list at invoke time, so later changes to productIds do not
        // alter this query.
        List<String> products = new ArrayList<>(this.client.productIds);
        BillingPurchaseHandler featuresQueryListener = new BillingPurchaseHandler(this.client);
        // "inapp" selects one-time products rather than subscriptions.
        this.client.billingClient.querySkuDetailsAsync("inapp", products, featuresQueryListener);
        return Unit.INSTANCE;
    }
}
