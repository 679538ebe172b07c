package app.billing;

/**
 * Goes with each purchased product to onPurchaseDetails. Nothing there reads the product's store
 * details, so it carries none.
 */
public final class SkuInfo {
}
