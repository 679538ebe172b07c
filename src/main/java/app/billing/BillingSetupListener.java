/*
 * Receives the billing client's setup result and disconnect notice and runs exactly one of the two
 * supplied callbacks each time. Only result code 0 counts as success: it runs onSuccess and leaves
 * the connection state unchanged. Any other code, and any disconnect, first sets the shared
 * BillingConnection's state to ERROR and then runs onFailure.
 */
package app.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import playbilling.PlayBillingClient;

public final class BillingSetupListener implements PlayBillingClient.StateListener {
    public final BillingConnection service;
    public final Function0<?> onSuccess;
    public final Function0<?> onFailure;

    public BillingSetupListener(BillingConnection billingConnection, Function0<?> onSuccess, Function0<?> onFailure) {
        this.service = billingConnection;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onSetupFinished(com.android.billingclient.api.a_2 billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingConnection billingConnection = this.service;
        billingConnection.getClass();
        Function0<?> callback;
        if (billingResult.a == 0) {
            callback = this.onSuccess;
        } else {
            BillingConnection.describe(billingResult);
            // The state is written before the callback runs, so code reached from onFailure
            // already sees ERROR.
            billingConnection.state = ConnectionState.ERROR;
            callback = this.onFailure;
        }
        callback.invoke();
    }

    @Override
    public final void onServiceDisconnected() {
        BillingConnection billingConnection = this.service;
        String tag = billingConnection.tag;
        ConnectionState connectionState = ConnectionState.ERROR;
        billingConnection.getClass();
        // A disconnect is treated the same as a failed setup, with no check of the current state,
        // so a connection that was working also ends up in ERROR.
        billingConnection.state = connectionState;
        this.onFailure.invoke();
    }
}
