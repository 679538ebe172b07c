/*
 * Starts the purchase flow for the fixed product id "no_ads" when run as a no-argument function.
 * Both the client's isReady() and the connection state READY must hold; if either fails, the
 * connection's purchaseHandler is told the service disconnected. With both true, it looks up the
 * cached SkuDetails by id and launches the billing flow on the connection's activity, reporting a
 * disconnect again when the flow's result code signals failure.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import app.support.ErrorLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LaunchNoAdsPurchase extends Lambda<Unit> implements Function0<Unit> {
    public final BillingConnection service;
    public final String productId;

    public LaunchNoAdsPurchase(BillingConnection billingConnection) {
        super(0);
        this.service = billingConnection;
        this.productId = "no_ads";
    }

    @Override
    public final Unit invoke() {
        BillingConnection failedService;
        if (this.service.billingClient.isReady()) {
            BillingConnection billingConnection = this.service;
            if (billingConnection.state == ConnectionState.READY) {
                SkuDetails skuDetails = billingConnection.skuDetailsMap.get(this.productId);
                boolean found = skuDetails != null;
                // ErrorLog.check gets the message together with the found flag; when the product
                // is missing, no flow is launched and no disconnect is reported, so the call ends
                // with only the log.
                ErrorLog.check("product not found " + this.productId, found);
                if (found && skuDetails != null) {
                    BillingConnection billingConnection2 = this.service;
                    com.android.billingclient.api.a_2 result = billingConnection2.billingClient.launchBillingFlow(billingConnection2.activity, skuDetails);
                    int responseCode = result.a;
                    // Code 7 takes no further step and code 0 passes through silently; every other
                    // code is logged with its description and then reported through
                    // purchaseHandler as a disconnect.
                    if (responseCode == 7) {
                        String tag = this.service.tag;
                    } else if (responseCode != 0) {
                        String tag = this.service.tag;
                        String productId = this.productId;
                        this.service.getClass();
                        ErrorLog.log(" purchase " + productId + " failed " + BillingConnection.describe(result));
                        failedService = this.service;
                        failedService.purchaseHandler.onServiceDisconnected(failedService);
                    }
                }
            } else {
                failedService = this.service;
                failedService.purchaseHandler.onServiceDisconnected(failedService);
            }
        } else {
            failedService = this.service;
            failedService.purchaseHandler.onServiceDisconnected(failedService);
        }
        return Unit.INSTANCE;
    }
}
