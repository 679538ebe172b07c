/*
 * Wraps a PurchaseListener so that each of its five callbacks is packaged as a Function0 action
 * and handed to BillingConnection.dispatch along with the stored connection, instead of being
 * called directly. Each nested action captures the target listener and the call's arguments and,
 * when invoked, forwards them unchanged to the matching listener method and returns Unit.
 * Arguments are checked for null before the action is built, so a null throws at the call site
 * rather than later when the action runs. When and where the action runs is up to dispatch.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurchaseEventDispatcher implements PurchaseListener {
    /**
     * The wrapped receiver of every forwarded call; each action is built with this listener, not
     * with the dispatcher itself.
     */
    public final PurchaseListener listener;
    /**
     * Passed as the first argument to dispatch; the service argument of each callback is kept
     * separately inside the action, so the two need not be the same connection.
     */
    public final BillingConnection connection;

    /**
     * Deferred onPurchaseAcknowledged call; the listener, service and purchase references are
     * captured at construction and used as they are when the action runs.
     */
    public static final class PurchaseAcknowledgeAction extends Lambda<Unit> implements Function0<Unit> {
        public final PurchaseListener listener;
        public final BillingConnection service;
        public final Purchase2 purchase;

        public PurchaseAcknowledgeAction(PurchaseListener purchaseListener, BillingConnection billingConnection, Purchase2 purchase) {
            super(0);
            this.listener = purchaseListener;
            this.service = billingConnection;
            this.purchase = purchase;
        }

        @Override
        public final Unit invoke() {
            this.listener.onPurchaseAcknowledged(this.service, this.purchase);
            return Unit.INSTANCE;
        }
    }

    /**
     * Deferred onPurchaseDetails call that keeps the SkuInfo alongside the purchase so the
     * listener receives both in one call.
     */
    public static final class PurchaseDetailsAction extends Lambda<Unit> implements Function0<Unit> {
        public final PurchaseListener listener;
        public final BillingConnection service;
        public final Purchase2 purchase;
        public final SkuInfo skuDetails;

        public PurchaseDetailsAction(PurchaseListener purchaseListener, BillingConnection billingConnection, Purchase2 purchase, SkuInfo skuInfo) {
            super(0);
            this.listener = purchaseListener;
            this.service = billingConnection;
            this.purchase = purchase;
            this.skuDetails = skuInfo;
        }

        @Override
        public final Unit invoke() {
            this.listener.onPurchaseDetails(this.service, this.purchase, this.skuDetails);
            return Unit.INSTANCE;
        }
    }

    /**
     * Deferred onPurchaseUpdated call, built the same way as the acknowledge action.
     */
    public static final class PurchaseUpdateAction extends Lambda<Unit> implements Function0<Unit> {
        public final PurchaseListener listener;
        public final BillingConnection service;
        public final Purchase2 purchase;

        public PurchaseUpdateAction(PurchaseListener purchaseListener, BillingConnection billingConnection, Purchase2 purchase) {
            super(0);
            this.listener = purchaseListener;
            this.service = billingConnection;
            this.purchase = purchase;
        }

        @Override
        public final Unit invoke() {
            this.listener.onPurchaseUpdated(this.service, this.purchase);
            return Unit.INSTANCE;
        }
    }

    /**
     * Connect and disconnect actions carry only the service, since those callbacks take no
     * purchase.
     */
    public static final class ServiceConnectAction extends Lambda<Unit> implements Function0<Unit> {
        public final PurchaseListener listener;
        public final BillingConnection service;

        public ServiceConnectAction(PurchaseListener purchaseListener, BillingConnection billingConnection) {
            super(0);
            this.listener = purchaseListener;
            this.service = billingConnection;
        }

        @Override
        public final Unit invoke() {
            this.listener.onServiceConnected(this.service);
            return Unit.INSTANCE;
        }
    }

    public static final class ServiceDisconnectAction extends Lambda<Unit> implements Function0<Unit> {
        public final PurchaseListener listener;
        public final BillingConnection service;

        public ServiceDisconnectAction(PurchaseListener purchaseListener, BillingConnection billingConnection) {
            super(0);
            this.listener = purchaseListener;
            this.service = billingConnection;
        }

        @Override
        public final Unit invoke() {
            this.listener.onServiceDisconnected(this.service);
            return Unit.INSTANCE;
        }
    }

    public PurchaseEventDispatcher(PurchaseListener purchaseListener, BillingConnection billingConnection) {
        this.connection = billingConnection;
        this.listener = purchaseListener;
    }

    @Override // app.billing.PurchaseListener
    public final void onPurchaseUpdated(BillingConnection billingConnection, Purchase2 purchase2) {
        Intrinsics.checkNotNullParameter(billingConnection, "service");
        Intrinsics.checkNotNullParameter(purchase2, "purchase");
        // The action receives the wrapped listener and the caller's service, while dispatch
        // receives the stored connection; the dispatcher never calls the listener itself.
        BillingConnection.dispatch(PurchaseEventDispatcher.this.connection, new PurchaseUpdateAction(PurchaseEventDispatcher.this.listener, billingConnection, purchase2));
    }

    @Override // app.billing.PurchaseListener
    public final void onServiceDisconnected(BillingConnection billingConnection) {
        Intrinsics.checkNotNullParameter(billingConnection, "service");
        BillingConnection.dispatch(PurchaseEventDispatcher.this.connection, new ServiceDisconnectAction(PurchaseEventDispatcher.this.listener, billingConnection));
    }

    @Override // app.billing.PurchaseListener
    public final void onServiceConnected(BillingConnection billingConnection) {
        Intrinsics.checkNotNullParameter(billingConnection, "service");
        BillingConnection.dispatch(PurchaseEventDispatcher.this.connection, new ServiceConnectAction(PurchaseEventDispatcher.this.listener, billingConnection));
    }

    @Override // app.billing.PurchaseListener
    public final void onPurchaseDetails(BillingConnection billingConnection, Purchase2 purchase2, SkuInfo skuInfo) {
        Intrinsics.checkNotNullParameter(billingConnection, "service");
        Intrinsics.checkNotNullParameter(purchase2, "purchase");
        // The skuInfo argument is checked under the name "skuDetails", which is the name that
        // appears in the exception message.
        Intrinsics.checkNotNullParameter(skuInfo, "skuDetails");
        BillingConnection.dispatch(PurchaseEventDispatcher.this.connection, new PurchaseDetailsAction(PurchaseEventDispatcher.this.listener, billingConnection, purchase2, skuInfo));
    }

    @Override // app.billing.PurchaseListener
    public final void onPurchaseAcknowledged(BillingConnection billingConnection, Purchase2 purchase2) {
        Intrinsics.checkNotNullParameter(billingConnection, "service");
        Intrinsics.checkNotNullParameter(purchase2, "purchase");
        BillingConnection.dispatch(PurchaseEventDispatcher.this.connection, new PurchaseAcknowledgeAction(PurchaseEventDispatcher.this.listener, billingConnection, purchase2));
    }
}
