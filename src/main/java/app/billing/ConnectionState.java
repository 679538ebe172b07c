package app.billing;

/**
 * Where a BillingConnection stands: set up and its products loaded (READY), still loading, or
 * failed.
 */
public enum ConnectionState {
    LOADING,
    /**
     * BillingPurchaseHandler sets it once product details arrive, before onServiceConnected.
     */
    READY,
    /**
     * Set on a failed response or a null product list.
     */
    ERROR
}
