package app.billing.sku;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Result of a sku details query: the {@link BillingResult} together with the fetched items.
 */
public final class SkuQueryResult {

    /**
     * This may be null, since the constructor stores skus as given. Check billingResult before
     * reading items.
     */
    @Nullable
    public final List items;
    public final k_2 billingResult;

    /**
     * @param billingResult {@link BillingResult} for response
     * @param skus the fetched items, may be null
     */
    public SkuQueryResult(k_2 billingResult, @Nullable List skus) {
        items = skus;
        this.billingResult = billingResult;
    }

}
