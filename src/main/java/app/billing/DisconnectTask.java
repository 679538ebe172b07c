package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * When invoked, forwards disconnection of its client to that client's purchaseHandler.
 */
public final class DisconnectTask extends Lambda<Unit> implements Function0<Unit> {

    public final BillingConnection client;

    public DisconnectTask(BillingConnection client) {
        super(0);
        this.client = client;
    }

    @Override
    public final Unit invoke() {
        this.client.purchaseHandler.onServiceDisconnected(this.client);
        return Unit.INSTANCE;

    }
}
