package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

import core.UnitValue;
import dialog.DialogHelper;
import functions.NoArgFunction;
import logging.BillingLogger;
import playbilling.PlayBillingClient;
import playbilling.SkuDetailsCall;
import playbilling.SkuDetailsTimeout;
import app.ads.BillingPurchaseHandler;
import runtime.KotlinLambda;

/**
 * Queries in-app SKU details for the client's product ids; every failure goes to the same
 * BillingPurchaseHandler with null details.
 */
public final class QueryPurchasesTask extends KotlinLambda implements NoArgFunction {

    public final BillingConnection client;

    public QueryPurchasesTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Object invoke() {
        // A copy, so later changes to the client's productIds do not alter this request.
        List<String> products = new ArrayList<>(this.client.productIds);

        PlayBillingClient billingClient = this.client.billingClient;
        BillingPurchaseHandler featuresQueryListener = new BillingPurchaseHandler(this.client);
        // A client that is not ready fails at once and no request is made.
        if (!billingClient.isReady()) {
            BillingLogger logger = billingClient.logger;
            com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.k;
            logger.logFailure(DialogHelper.buildFailureEvent(2, 8, result));
            featuresQueryListener.handleSkuDetailsResponse(result,null);
        } else {

            if (TextUtils.isEmpty("inapp")) {
                zzb.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                BillingLogger logger = billingClient.logger;
                com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.e;
                logger.logFailure(DialogHelper.buildFailureEvent(49, 8, result));
                featuresQueryListener.handleSkuDetailsResponse(result,null);
            } else if (billingClient.executeAsync(new SkuDetailsCall(billingClient, "inapp", products, featuresQueryListener), 30000L, new SkuDetailsTimeout(billingClient, featuresQueryListener), billingClient.callbackHandler()) == null) {
                com.android.billingclient.api.a_2 result = billingClient.connectionStateResult();
                billingClient.logger.logFailure(DialogHelper.buildFailureEvent(25, 8, result));
                featuresQueryListener.handleSkuDetailsResponse(result,null);
            }
        }
        return UnitValue.INSTANCE;

    }
}
