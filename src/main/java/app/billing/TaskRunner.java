package app.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Connects first (a BillingConnection) to the Play billing service, with second and third as the
 * success and failure callbacks. Type 0 is the only task.
 */
public final class TaskRunner implements Runnable {
    // Selects which task run() performs.
    public final int type;

    public final Object first;

    public final Object second;

    public final Object third;

    public TaskRunner(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }


    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Connect to the Play billing service.
                BillingConnection connection = (BillingConnection) this.first;
                Function0<?> onSuccess = (Function0<?>) this.second;
                Function0<?> onFail = (Function0<?>) this.third;
                // Case 0 needs the connection and both callbacks to be non-null.
                Intrinsics.checkNotNullParameter(connection, "this$0");
                Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
                Intrinsics.checkNotNullParameter(onFail, "$onFail");
                // Every outcome reports through this listener.
                connection.billingClient.startConnection(new BillingSetupListener(connection, onSuccess, onFail));
                return;
        }
    }
}
