package app.billing;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.billing.sku.SkuDetailsCallback;
import app.billing.sku.g_2;
import app.billing.sku.h_2;
import app.billing.sku.k_2;
import app.billing.sku.p;
import app.billing.sku.t;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects to the store's billing client, then tells the listener it is ready and restores the
 * owned purchases. Purchases reach the listener on the main thread; the end of a purchase flow
 * is also sent as the local broadcast receive_prime_succee or receive_prime_failed.
 */
public class BillingManager {
    public final Activity activity;
    public final Listener listener;
    public g_2 billingClient;
    public boolean connected;
    public final List<t> inAppSkuDetails = new ArrayList<>();
    public final List<t> subsSkuDetails = new ArrayList<>();

    public interface Listener {
        void onBillingReady();

        void onPurchasesUpdated(List<p> purchases);
    }

    public BillingManager(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = new h_2(activity, (result, purchases) -> {
            handlePurchaseUpdate(this, result, purchases);
            boolean bought = result.a == 0 && purchases != null && !purchases.isEmpty();
            sendBroadcast(bought ? "receive_prime_succee" : "receive_prime_failed");
        });
        startConnection(() -> {
            listener.onBillingReady();
            new PurchaseRestoreTask(this).run();
        });
    }

    public void startConnection(Runnable runWhenConnected) {
        billingClient.startConnection(result -> {
            connected = result.a == 0;
            if (connected) {
                runWhenConnected.run();
            } else {
                sendBroadcast("receive_prime_failed");
            }
        });
    }

    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        connected = false;
    }

    /**
     * Acknowledges new purchases and hands the list to the listener, when the query or flow
     * succeeded and the connection is still open (the store keeps them for the next restore).
     */
    public static void handlePurchaseUpdate(BillingManager manager, k_2 result, List<p> purchases) {
        if (result.a != 0 || purchases == null || manager.billingClient == null) {
            return;
        }
        for (p purchase : purchases) {
            if (!purchase.acknowledged) {
                manager.billingClient.acknowledgePurchase(purchase, new NoopBillingListener(manager));
            }
        }
        manager.activity.runOnUiThread(() -> manager.listener.onPurchasesUpdated(purchases));
    }

    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
    }

    /**
     * Buys one product ("inapp" or "subs") with its details from the cache, or from the store
     * when they are not cached yet.
     */
    public class PurchaseFlow implements Runnable, SkuDetailsCallback {
        public final String productId;
        public final String type;

        public PurchaseFlow(String productId, String oldId, String type) {
            this.productId = productId;
            this.type = type;
        }

        @Override
        public void run() {
            List<t> cached = "subs".equals(type) ? subsSkuDetails : inAppSkuDetails;
            synchronized (cached) {
                if (launch(cached)) {
                    return;
                }
            }
            new PurchaseRefreshTask(BillingManager.this, Collections.singletonList(productId), type, this).run();
        }

        @Override
        public void onSkuDetailsResponse(k_2 result, List<t> skuDetailsList) {
            if (skuDetailsList == null || !launch(skuDetailsList)) {
                sendBroadcast("receive_prime_failed");
            }
        }

        public boolean launch(List<t> details) {
            for (t item : details) {
                if (productId.equals(item.a())) {
                    billingClient.launchBillingFlow(activity, item);
                    return true;
                }
            }
            return false;
        }
    }
}
