package app.billing.sku;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.store.billing.play.service.internal.InAppBillingService;

import d.b.a.a.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stands for the billing library's client implementation (obfuscated BillingClientImpl; the
 * library's SkuDetailsTask reads its fields). It talks to the store installed on the device
 * (InAppBillingService.installed), which answers at once; connecting, and the end of a purchase
 * flow, are told on the main thread as the library does.
 */
public class h_2 extends g_2 {
    public final Context context;
    public final q purchasesListener;
    public InAppBillingService service = InAppBillingService.installed;
    public final String billingLibVersion = "7.0.0";
    public final int apiVersion = 10;
    public final boolean extendedApiAvailable = true;
    public boolean subscriptionsSupported;
    public final PendingPurchases pendingPurchaseFlags = new PendingPurchases();
    public boolean connected;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Whether pending (paid later) purchases are accepted: one-time products only. */
    public static class PendingPurchases {
        public boolean pendingPurchases = true;
        public boolean pendingSubscriptions;
    }

    public h_2(Context context, q purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    @Override
    public k_2 a(String feature) {
        return !connected ? r0.l : service.features.contains(feature) ? r0.OK
                : r0.createBillingResult(-2, "Feature is not supported: " + feature);
    }

    @Override
    public void e(SkuGroup params, SkuDetailsCallback listener) {
        new SkuDetailsTask(this, params.title, params.entries, listener).call();
    }

    @Override
    public void startConnection(SetupListener listener) {
        handler.post(() -> {
            connected = true;
            subscriptionsSupported = service.features.contains("subscriptions");
            listener.onSetupFinished(r0.OK);
        });
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void launchBillingFlow(Activity activity, t details) {
        List<p> bought = service.buy(activity, details);
        k_2 result = bought != null && !bought.isEmpty() ? r0.OK : r0.createBillingResult(1, "User canceled.");
        handler.post(() -> purchasesListener.a(result, bought));
    }

    @Override
    public void queryProductDetailsAsync(String type, List<String> productIds, o listener) {
        new SkuDetailsTask(this, type, productIds, (result, skuDetails) -> {
            List<n_2> details = new ArrayList<>();
            if (skuDetails != null) {
                for (t item : skuDetails) {
                    details.add(new n_2(item));
                }
            }
            listener.e(result, details);
        }).call();
    }

    @Override
    public void acknowledgePurchase(p purchase, b_2 listener) {
        purchase.acknowledged = true;
    }

    /** Whether the client is connected (isReady). */
    public boolean b() {
        return connected;
    }

    /** Logs a telemetry event (the library sends it to its server). */
    public void n(Object event) {
        reportEvent(event);
    }

    public void reportEvent(Object event) {
        Log.d("BillingClient", String.valueOf(event));
    }

    /** Runs a store task; null if it fails. The store answers at once, so onTimeout never runs. */
    public Future<Object> m(Callable<Object> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        FutureTask<Object> future = new FutureTask<>(task);
        future.run();
        try {
            future.get();
            return future;
        } catch (Exception e) {
            return null;
        }
    }

    public Handler h() {
        return handler;
    }

    /** The result to report when a task could not be started. */
    public k_2 j() {
        return connected ? r0.createBillingResult(6, "An internal error occurred.") : r0.l;
    }
}
