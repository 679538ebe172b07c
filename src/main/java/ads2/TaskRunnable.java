package ads2;

import android.util.Log;

import ads.banner.AdRequestParams;

import app.billing.BillingConnection;
import app.billing.DisconnectTask;
import app.billing.TaskRunner;
import app.face.ThreadHandlers;
import app.support.ErrorLog;

import function.Producer;

import runtime.KotlinIntrinsics;

import tasks.TaskQueue;

public final class TaskRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public TaskRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * kind selects the branch and fixes the runtime types of arg1 and arg2. A mismatch throws
     * ClassCastException.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (kind) {
            case 0:
                AlertDialogFragment fragment = (AlertDialogFragment) first;
                AdId adId = (AdId) second;
                AdRequestParams.Builder builder = fragment.params;
                // A null id is accepted. A non-banner id is reported, logged at error priority,
                // and clears adId rather than keeping the earlier value.
                if (adId != null && !adId.isBanner) {
                    String message = "Ad id '" + adId + "' is not a banner id. Using no ad id instead.";
                    ErrorLog.report(message);
                    Log.println(6, "AppBrain", message);
                    builder.adId = null;
                    return;
                } else {
                    builder.adId = adId;
                    return;
                }
            case 1:
                ThreadHandlers.BackgroundTask backgroundTask = (ThreadHandlers.BackgroundTask) first;
                backgroundTask.onPostExecute(second);
                return;
            case 2:
                BillingConnection billingConnection = (BillingConnection) first;
                Producer request = (Producer) second;
                KotlinIntrinsics.checkParameterNotNull(billingConnection, "this$0");
                KotlinIntrinsics.checkParameterNotNull(request, "$request");
                // When the client is ready, the request runs right away on the calling thread.
                // Otherwise it is handed to a TaskRunner on the UI thread together with a
                // DisconnectTask.
                if (billingConnection.billingClient.isReady()) {
                    request.produce();
                    return;
                }
                DisconnectTask disconnectTask = new DisconnectTask(billingConnection);
                TaskRunner taskRunner = new TaskRunner(billingConnection, request, disconnectTask, 0);
                billingConnection.activity.runOnUiThread(taskRunner);
                return;
            // Every other kind, negative ones included, lands here.
            default:
                Runnable runnable = (Runnable) first;
                TaskQueue.Listener listener = (TaskQueue.Listener) second;
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((TaskQueue.ErrorForwarder) listener).queue.onTaskFailed(e);
                    return;
                }
        }
    }
}
