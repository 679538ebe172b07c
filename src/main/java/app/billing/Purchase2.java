/*
 * Exposes a SKU string and an acknowledged flag for one purchased item.
 */
package app.billing;

public interface Purchase2 {
    String getSku();

    boolean isAcknowledged();
}
