/*
 * Fetches product details for a list of SKU ids of one type and caches them on the BillingManager.
 * run() copies the ids into a SkuGroup titled with the type and passes it to the billing client's
 * e(). The callback first forwards every response to the caller's listener. Then, for 'inapp' or
 * 'subs', it replaces the matching cached list.
 */
package app.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.billing.sku.g_2;
import app.billing.sku.k_2;
import app.billing.sku.t;
import app.billing.sku.SkuDetailsCallback;
import app.billing.sku.SkuGroup;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRefreshTask implements Runnable {
    public final BillingManager manager;
    public final List skus;
    public final String skuType;
    public final SkuDetailsCallback listener;

    public PurchaseRefreshTask(BillingManager manager, List skus, String skuType, SkuDetailsCallback listener) {
        this.manager = manager;
        this.skus = skus;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The ids are copied, so later changes to the caller's list don't reach the request.
        ArrayList arrayList = new ArrayList(this.skus);
        String str = this.skuType;
        g_2 billingClient = this.manager.billingClient;
        // A null type throws IllegalArgumentException before any request is made.
        if (str != null) {
            SkuGroup skuGroup = new SkuGroup();
            skuGroup.title = str;
            skuGroup.entries = arrayList;
            billingClient.e(skuGroup, new SkuDetailsCallback() {
                @Override
                public void onSkuDetailsResponse(@NonNull k_2 billingResult, @Nullable List<t> skuDetailsList) {
                    listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    // A null or empty result leaves the cached details as they were. Any type
                    // other than 'inapp' or 'subs' reaches the listener but is never cached.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        if (TextUtils.equals(skuType, "inapp")) {
                            synchronized (manager.inAppSkuDetails) {
                                manager.inAppSkuDetails.clear();
                                manager.inAppSkuDetails.addAll(skuDetailsList);
                            }
                        } else if (TextUtils.equals(skuType, "subs")) {
                            synchronized (manager.subsSkuDetails) {
                                manager.subsSkuDetails.clear();
                                manager.subsSkuDetails.addAll(skuDetailsList);
                            }
                        }
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("SKU type must be set");
        }
    }
}
