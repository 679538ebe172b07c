package app.billing;

/**
 * Routes the billing setup outcome to one of two callbacks. Both failure paths set the state to
 * ERROR before the failure callback runs.
 */
public final class BillingSetupListener implements k2.c_2 {
    public final BillingConnection service;
    public final c9.a_2<s8.i_2> onSuccess;
    public final c9.a_2<s8.i_2> onFailure;

    public BillingSetupListener(BillingConnection billingConnection, c9.a_2<s8.i_2> onSuccess, c9.a_2<s8.i_2> onFailure) {
        this.service = billingConnection;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override // k2.c_2
    public final void a(com.android.billingclient.api.a_2 billingResult) {
        d9.i_2.e(billingResult, "billingResult");
        BillingConnection billingConnection = this.service;
        billingConnection.getClass();
        c9.a_2<s8.i_2> callback;
        // Only code 0 counts as success. In that case the state is not changed here.
        if (billingResult.a == 0) {
            callback = this.onSuccess;
        } else {
            BillingConnection.describe(billingResult);
            billingConnection.state = ConnectionState.ERROR;
            callback = this.onFailure;
        }
        callback.a();
    }

    @Override // k2.c_2
    public final void b() {
        BillingConnection billingConnection = this.service;
        String tag = billingConnection.tag;
        ConnectionState connectionState = ConnectionState.ERROR;
        billingConnection.getClass();
        billingConnection.state = connectionState;
        this.onFailure.a();
    }
}
