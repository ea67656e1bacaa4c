package app.billing.sku;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Callback for the result of a sku details query.
 */
@Deprecated
public interface SkuDetailsCallback {

    /**
     * Called with the result of a sku details query.
     *
     * @param billingResult {@link BillingResult} of the query.
     * @param skuDetailsList List of fetched {@link SkuDetails}. It can be null.
     */
    void onSkuDetailsResponse(@NonNull k_2 billingResult,
            @Nullable List<t> skuDetailsList);
}
