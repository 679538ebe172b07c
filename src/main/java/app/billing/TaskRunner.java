package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.List;

import dialog.DialogHelper;
import functions.NoArgFunction;
import listeners.ActivityListener;
import logging.BillingLogger;
import playbilling.PlayBillingClient;
import playbilling.PlayServiceConnection;
import runtime.KotlinIntrinsics;
import scheduling.SerialRunner;
import scheduling.TaskQueue;
import tasks.DispatchRunnable;
import tracking.ActivityListenerRegistry;

/**
 * One Runnable for unrelated tasks: the runtime types of first, second and third depend on type,
 * and a mismatch fails with ClassCastException in run().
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
        // Any type other than 0 or 1 takes the default branch, which expects a SerialRunner, a
        // Runnable and a TaskQueue.Entry.
        switch (this.type) {
            case 0:
                // Connect to the Play billing service.
                BillingConnection connection = (BillingConnection) this.first;
                NoArgFunction onSuccess = (NoArgFunction) this.second;
                NoArgFunction onFail = (NoArgFunction) this.third;
                // Case 0 needs the connection and both callbacks to be non-null.
                KotlinIntrinsics.checkParameterNotNull(connection, "this$0");
                KotlinIntrinsics.checkParameterNotNull(onSuccess, "$onSuccess");
                KotlinIntrinsics.checkParameterNotNull(onFail, "$onFail");
                PlayBillingClient billingClient = connection.billingClient;
                // Every path reports through this listener, either immediately or, after a
                // successful bind, through the service connection.
                BillingSetupListener billingSetupListener = new BillingSetupListener(connection, onSuccess, onFail);
                // A client that is already ready is not bound again.
                if (billingClient.isReady()) {
                    zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                    billingClient.logger.logSuccess(DialogHelper.buildSuccessEvent(6));
                    billingSetupListener.onSetupFinished(com.android.billingclient.api.b_2.j);
                    return;
                } else if (billingClient.connectionState == 1) {
                    zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                    BillingLogger logger = billingClient.logger;
                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.d;
                    logger.logFailure(DialogHelper.buildFailureEvent(37, 6, result));
                    billingSetupListener.onSetupFinished(result);
                    return;
                } else if (billingClient.connectionState == 3) {
                    zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    BillingLogger logger = billingClient.logger;
                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.k;
                    logger.logFailure(DialogHelper.buildFailureEvent(38, 6, result));
                    billingSetupListener.onSetupFinished(result);
                    return;
                } else {
                    // Every failure below resets the state to 0 so setup can be retried.
                    billingClient.connectionState = 1;
                    zzb.zzj("BillingClient", "Starting in-app billing setup.");
                    billingClient.serviceConnection = new PlayServiceConnection(billingClient, billingSetupListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> queryIntentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
                    if (queryIntentServices == null || queryIntentServices.isEmpty()) {
                        billingClient.connectionState = 0;
                        zzb.zzj("BillingClient", "Billing service unavailable on device.");
                        BillingLogger logger = billingClient.logger;
                        com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.c;
                        logger.logFailure(DialogHelper.buildFailureEvent(41, 6, result));
                        billingSetupListener.onSetupFinished(result);
                        return;
                    }
                    // Only the first resolved service is tried.
                    ResolveInfo resolveInfo = queryIntentServices.get(0);
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        // Binding only targets a service in com.android.vending with a class name;
                        // anything else counts as unavailable.
                        if (!"com.android.vending".equals(packageName) || serviceName == null) {
                            billingClient.connectionState = 0;
                            zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                            zzb.zzj("BillingClient", "Billing service unavailable on device.");
                            BillingLogger logger = billingClient.logger;
                            com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.c;
                            logger.logFailure(DialogHelper.buildFailureEvent(40, 6, result));
                            billingSetupListener.onSetupFinished(result);
                            return;
                        }
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        // Pins the bind intent to the exact component and adds the library
                        // version.
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the state stays 1 and the
                        // result arrives later through serviceConnection.
                        if (billingClient.context.bindService(intent2, billingClient.serviceConnection, 1)) {
                            zzb.zzj("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        billingClient.connectionState = 0;
                        zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                        zzb.zzj("BillingClient", "Billing service unavailable on device.");
                        BillingLogger logger = billingClient.logger;
                        com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.c;
                        logger.logFailure(DialogHelper.buildFailureEvent(39, 6, result));
                        billingSetupListener.onSetupFinished(result);
                        return;
                    }
                    // Reached when the resolved entry has no serviceInfo.
                    billingClient.connectionState = 0;
                    zzb.zzj("BillingClient", "Billing service unavailable on device.");
                    BillingLogger logger = billingClient.logger;
                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.c;
                    logger.logFailure(DialogHelper.buildFailureEvent(1, 6, result));
                    billingSetupListener.onSetupFinished(result);
                    return;
                }
            // The activity is unregistered before its listener is removed from the registry's
            // list.
            case 1:
                ActivityListenerRegistry registry = (ActivityListenerRegistry) this.first;
                Activity activity = (Activity) this.second;
                ActivityListener listener = (ActivityListener) this.third;
                registry.unregisterActivity(activity);
                registry.listeners.remove(listener);
                return;
            default:
                SerialRunner runner = (SerialRunner) this.first;
                // Hands the Runnable and queue entry to the runner's executor instead of running
                // them on this thread.
                runner.executor.execute(new DispatchRunnable(3, (Runnable) this.second, (TaskQueue.Entry) this.third));
                return;
        }
    }
}
