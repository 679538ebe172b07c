/*
 * Presents the entry at one index of a purchase's list through Purchase2, with BillingConnection
 * creating one per entry.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public final class IndexedPurchase implements Purchase2 {
    public final int index;
    public final Purchase purchase;

    public IndexedPurchase(Purchase purchase, int index) {
        this.purchase = purchase;
        this.index = index;
    }

    @Override
    public boolean isAcknowledged() {
        // A missing "acknowledged" key reads as true.
        return this.purchase.c.optBoolean("acknowledged", true);
    }

    @Override
    public String getSku() {
        // Casts the entry at the stored index, which must lie within the list.
        return (String) this.purchase.a().get(this.index);
    }
}
