package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import core.UnitValue;
import dialog.DialogHelper;
import functions.NoArgFunction;
import logging.BillingLogger;
import playbilling.DialogLauncher;
import playbilling.PlayBillingClient;
import playbilling.PurchaseTokenParams;
import playbilling.TokenRequestCall;
import app.ads.PurchaseTask;
import runtime.KotlinLambda;

/**
 * Consumes a purchase when invoked; every outcome, early failures included, goes to a PurchaseTask
 * built for the same client and purchase.
 */
public final class ConsumeTask extends KotlinLambda implements NoArgFunction {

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
    public final Object invoke() {
        PurchaseTask task = new PurchaseTask(this.client, this.purchase);
        PlayBillingClient billingClient = this.client.billingClient;
        // Checks run in order: ready client, non-empty token, supported feature; the first failure
        // is reported and nothing is sent.
        if (!billingClient.isReady()) {
            BillingLogger logger = billingClient.logger;
            com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.k;
            logger.logFailure(DialogHelper.buildFailureEvent(2, 3, result));
            task.handlePurchaseResult(result);
        }else{
            PurchaseTokenParams request = this.request;
            // Null and empty tokens are both rejected.
            if (TextUtils.isEmpty(request.purchaseToken)) {
                zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                BillingLogger logger = billingClient.logger;
                com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.h;
                logger.logFailure(DialogHelper.buildFailureEvent(26, 3, result));
                task.handlePurchaseResult(result);
            } else if (!billingClient.featureSupported) {
                BillingLogger logger = billingClient.logger;
                com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.b;
                logger.logFailure(DialogHelper.buildFailureEvent(27, 3, result));
                task.handlePurchaseResult(result);
            } else {
                // The call gets a 30000 ms timeout handled by DialogLauncher; a null return means
                // nothing was scheduled, so the current connection state becomes the result.
                if (billingClient.executeAsync(new TokenRequestCall(billingClient, request, task), 30000L, new DialogLauncher(0, billingClient, task), billingClient.callbackHandler()) == null) {
                    com.android.billingclient.api.a_2 result = billingClient.connectionStateResult();
                    billingClient.logger.logFailure(DialogHelper.buildFailureEvent(25, 3, result));
                    task.handlePurchaseResult(result);
                }
            }

        }
        return UnitValue.INSTANCE;
    }
}
