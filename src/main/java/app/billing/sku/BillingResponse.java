/*
 * Holds a k_2 billing result and an int response code in public final fields.
 */
package app.billing.sku;

public final class BillingResponse {

    public final k_2 billingResult;
    public final int responseCode;

    public BillingResponse(k_2 billingResult, int responseCode) {
        this.billingResult = billingResult;

        this.responseCode = responseCode;
    }
}
