/*
 * Runnable that picks one of two deferred actions by kind and casts its two untyped arguments as
 * that kind requires; any other kind does nothing.
 */
package ads2;

import app.billing.BillingConnection;
import app.billing.DisconnectTask;
import app.billing.TaskRunner;
import app.face.ThreadHandlers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public TaskRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (kind) {
            case 1:
                // Kind 1 passes second as the result to the background task's onPostExecute.
                ThreadHandlers.BackgroundTask backgroundTask = (ThreadHandlers.BackgroundTask) first;
                backgroundTask.onPostExecute(second);
                return;
            case 2:
                BillingConnection billingConnection = (BillingConnection) first;
                Function0<?> request = (Function0<?>) second;
                // Kind 2 checks that the connection and the request are non-null. If the billing
                // client is ready, the request runs at once. Otherwise the request and a
                // DisconnectTask go to a TaskRunner that runs on the activity's UI thread.
                Intrinsics.checkNotNullParameter(billingConnection, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                if (billingConnection.billingClient.isReady()) {
                    request.invoke();
                    return;
                }
                DisconnectTask disconnectTask = new DisconnectTask(billingConnection);
                TaskRunner taskRunner = new TaskRunner(billingConnection, request, disconnectTask, 0);
                billingConnection.activity.runOnUiThread(taskRunner);
                return;
        }
    }
}
