package app.billing;

import core.UnitValue;
import functions.NoArgFunction;
import runtime.KotlinLambda;
import ui.ActionRunnable;

public final class UiThreadTask extends KotlinLambda implements NoArgFunction {

    public final BillingConnection client;

    public UiThreadTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Object invoke() {
        QueryPurchasesTask task = new QueryPurchasesTask(client);
        // Builds the purchase query and hands it, with the client, to ActionRunnable on the
        // activity's UI thread.
        client.activity.runOnUiThread(new ActionRunnable(2, client, task));

        return UnitValue.INSTANCE;

    }
}
