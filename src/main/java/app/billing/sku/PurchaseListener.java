/*
 * Single-method callback that receives a non-null PurchaseUpdate event.
 */
package app.billing.sku;

import androidx.annotation.NonNull;

public interface PurchaseListener {

    void onPurchaseUpdate(@NonNull PurchaseUpdate event);
}
