package app.billing;

import core.UnitValue;
import functions.NoArgFunction;
import runtime.KotlinLambda;

/**
 * When invoked, forwards disconnection of its client to that client's purchaseHandler and returns
 * UnitValue.
 */
public final class DisconnectTask extends KotlinLambda implements NoArgFunction {

    public final BillingConnection client;

    public DisconnectTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Object invoke() {
        this.client.purchaseHandler.disconnect(this.client);
        return UnitValue.INSTANCE;

    }
}
