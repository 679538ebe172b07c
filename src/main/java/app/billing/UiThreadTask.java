package app.billing;

import ads2.TaskRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UiThreadTask extends Lambda<Unit> implements Function0<Unit> {

    public final BillingConnection client;

    public UiThreadTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Unit invoke() {
        QueryPurchasesTask task = new QueryPurchasesTask(client);
        // Builds the purchase query and hands it, with the client, to TaskRunnable on the
        // activity's UI thread.
        client.activity.runOnUiThread(new TaskRunnable(2, client, task));

        return Unit.INSTANCE;

    }
}
