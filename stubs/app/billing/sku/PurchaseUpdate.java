package app.billing.sku;

/**
 * Stands for the billing library's purchase-update event that PurchaseListener receives; nothing
 * sends one here.
 */
public class PurchaseUpdate {
}
