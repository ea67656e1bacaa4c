/*
 * Re-reads the user's existing purchases and feeds each outcome into
 * BillingManager.handlePurchaseUpdate. run() queries 'inapp' items first, then queries 'subs'
 * items only if the client reports subscriptions as supported. Each query uses a local listener
 * that forwards its result. When b() returns false or m() returns null, the branch records a
 * result through n() and calls handlePurchaseUpdate itself, so the manager still gets an answer on
 * those paths.
 */
package app.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzai;

import app.billing.sku.b0;
import app.billing.sku.g_2;
import app.billing.sku.h_2;
import app.billing.sku.i0;
import app.billing.sku.k_2;
import app.billing.sku.p;
import app.billing.sku.p0;
import app.billing.sku.q;
import app.billing.sku.r0;

import java.util.List;

public class PurchaseRestoreTask implements Runnable {
    public final BillingManager manager;

    public PurchaseRestoreTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        g_2 billingClient = this.manager.billingClient;
        // With no billing client there is nothing to query, so the task ends without calling the
        // manager.
        if (billingClient == null) {
            return;
        }
        // Receives the 'inapp' query result and hands it to the manager unchanged.
        class InAppPurchaseListener implements q {

            @Override
            public void a(@NonNull final k_2 billingResult, @NonNull final List<p> purchases) {
                BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
            }
        }

        final InAppPurchaseListener listener = new InAppPurchaseListener();
        // The client is used as h_2 here because every call below goes through b(), m(), n(), h()
        // and j() on that type.
        h_2 billingClientImpl = (h_2) billingClient;
        if (!billingClientImpl.b()) {
            billingClientImpl.n(p0.a(2, 9, r0.l));
            k_2 billingResult = r0.l;
            zzai purchases = zzai.zzk();
            BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
        } else if (TextUtils.isEmpty("inapp")) {
            d.s.b.c.g.l.i_2.i("BillingClient", "Please provide a valid product type.");
            billingClientImpl.n(p0.a(50, 9, r0.g));
            k_2 billingResult2 = r0.g;
            zzai purchases2 = zzai.zzk();
            BillingManager.handlePurchaseUpdate(manager, billingResult2, purchases2);
        } else if (billingClientImpl.m(new i0(billingClientImpl, "inapp", listener), 30000L, new b0(billingClientImpl, listener), billingClientImpl.h()) == null) {
            k_2 billingResult = billingClientImpl.j();
            billingClientImpl.n(p0.a(25, 9, billingResult));
            zzai purchases = zzai.zzk();
            BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
        }

        // Subscriptions are only queried when the client reports the feature as supported.
        boolean subsSupported = manager.billingClient.a("subscriptions").a == 0;

        // The subscription branch repeats the 'inapp' steps with 'subs' and its own listener, so
        // when the support check fails only the 'inapp' query runs.
        if (subsSupported) {
            g_2 billingClient2 = this.manager.billingClient;
            class SubsPurchaseListener implements q {

                @Override
                public void a(@NonNull final k_2 billingResult, @NonNull final List<p> purchases) {
                    BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
                }
            }

            final SubsPurchaseListener subsListener = new SubsPurchaseListener();
            h_2 subsClientImpl = (h_2) billingClient2;
            if (!subsClientImpl.b()) {
                subsClientImpl.n(p0.a(2, 9, r0.l));
                k_2 billingResult = r0.l;
                zzai purchases = zzai.zzk();
                BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
            } else if (TextUtils.isEmpty("subs")) {
                d.s.b.c.g.l.i_2.i("BillingClient", "Please provide a valid product type.");
                subsClientImpl.n(p0.a(50, 9, r0.g));
                k_2 billingResult2 = r0.g;
                zzai purchases2 = zzai.zzk();
                BillingManager.handlePurchaseUpdate(manager, billingResult2, purchases2);
            } else if (subsClientImpl.m(new i0(subsClientImpl, "subs", subsListener), 30000L, new b0(subsClientImpl, subsListener), subsClientImpl.h()) == null) {
                k_2 billingResult = subsClientImpl.j();
                subsClientImpl.n(p0.a(25, 9, billingResult));
                zzai purchases = zzai.zzk();
                BillingManager.handlePurchaseUpdate(manager, billingResult, purchases);
            }
        }
    }
}
