package app.billing.sku;

import com.google.android.gms.internal.play_billing.zzai;

/**
 * Stands for the billing library's query timeout (obfuscated): reports SERVICE_TIMEOUT (-3) with
 * no purchases.
 */
public class b0 implements Runnable {
    public final h_2 client;
    public final q listener;

    public b0(h_2 client, q listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        k_2 timeout = ResponseFactory.createBillingResult(-3, "Timeout communicating with service.");
        client.n(p0.a(24, 9, timeout));
        listener.a(timeout, zzai.zzk());
    }
}
