package app.billing.sku;

import android.app.Activity;

import d.b.a.a.b_2;

import java.util.List;

/**
 * Stands for the billing library's client (obfuscated BillingClient); h_2 is the one there is.
 * a(feature) = whether the store supports a feature, e = the older product details query.
 */
public abstract class g_2 {
    /** Told once the client is connected to the store, or could not be. */
    public interface SetupListener {
        void onSetupFinished(k_2 result);
    }

    public abstract k_2 a(String feature);

    public abstract void e(SkuGroup params, SkuDetailsCallback listener);

    public abstract void startConnection(SetupListener listener);

    public abstract void endConnection();

    /** Shows the store's purchase screen; its outcome reaches the client's purchases listener. */
    public abstract void launchBillingFlow(Activity activity, t details);

    public abstract void queryProductDetailsAsync(String type, List<String> productIds, o listener);

    public abstract void acknowledgePurchase(p purchase, b_2 listener);
}
