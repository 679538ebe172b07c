package app.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * The store's details of a purchased product, as loaded when the connection was set up (null when
 * they were not loaded).
 */
public final class SkuInfo {
    public final SkuDetails details;

    public SkuInfo(SkuDetails details) {
        this.details = details;
    }
}
