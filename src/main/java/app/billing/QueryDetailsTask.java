package app.billing;

import app.billing.sku.o;

import java.util.List;

/**
 * Asks the store for the product details of the one-time and the subscription products; each
 * answer goes to the listener.
 */
public class QueryDetailsTask implements Runnable {
    public final BillingManager manager;
    public final List<String> inAppIds;
    public final o listener;
    public final List<String> subsIds;

    public QueryDetailsTask(BillingManager manager, List<String> inAppIds, o listener, List<String> subsIds) {
        this.manager = manager;
        this.inAppIds = inAppIds;
        this.listener = listener;
        this.subsIds = subsIds;
    }

    @Override
    public void run() {
        manager.billingClient.queryProductDetailsAsync("inapp", inAppIds, listener);
        manager.billingClient.queryProductDetailsAsync("subs", subsIds, listener);
    }
}
