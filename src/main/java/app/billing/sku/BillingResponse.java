package app.billing.sku;

public final class BillingResponse {

    public final BillingResult billingResult;
    /**
     * Stored separately from billingResult. The constructor does not check that the two agree.
     */
    public final int responseCode;

    public BillingResponse(BillingResult billingResult, int responseCode) {
        this.billingResult = billingResult;

        this.responseCode = responseCode;
    }
}
