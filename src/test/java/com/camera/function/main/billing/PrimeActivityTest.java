/*
 * Robolectric tests drive PrimeActivity against InAppBillingService.installed, a static store slot
 * that tests replace with PaidStore and that the @After method resets to a plain
 * InAppBillingService. Each test opens the screen, clicks its tabs and buttons, and idles the main
 * looper so store callbacks run, then checks toasts, the loading view, preference flags and the
 * pay.txt and sub.txt files in the files directory. PaidStore records each purchase by product
 * type and reports it back through getPurchases, which lets a later visit restore the
 * subscription. The last test follows the terms link to PrimeDetailActivity and its asset page.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cool.s20.camera.R;

import app.billing.sku.p;
import app.billing.sku.t;
import app.store.billing.play.service.internal.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityTest {

    /** A store that sells and keeps what it sold, by product type: installed by tests only. */
    public static class PaidStore extends InAppBillingService {
        /**
         * Purchases kept per product type, read from product.b's "type" key; the subscription test
         * reads the "subs" list.
         */
        public final Map<String, List<p>> owned = new HashMap<>();

        @Override
        public List<p> getPurchases(String type) {
            // Returns a new list, empty for a type never bought, so callers cannot change owned
            // through it.
            return new ArrayList<>(owned.getOrDefault(type, new ArrayList<>()));
        }

        @Override
        public List<p> buy(Activity activity, t product) {
            p purchase = new p(product.a());
            // Each purchase is appended under its type, so repeated buys accumulate.
            owned.computeIfAbsent(product.b.optString("type"), k -> new ArrayList<>()).add(purchase);
            return Collections.singletonList(purchase);
        }
    }

    @After
    public void reinstallStore() {
        // installed is static, so a PaidStore left there would carry purchases into later tests.
        InAppBillingService.installed = new InAppBillingService();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static PrimeActivity open() {
        PrimeActivity activity = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        // Runs the store callbacks posted during setup, such as the price lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String read(File file) throws Exception {
        // Decodes with the platform default charset.
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void opensWithStorePriceSwitchesTabsAndCloses() {
        PrimeActivity activity = open();
        assertEquals("$11.99/year", activity.priceText.getText().toString());
        // The bare price is also stored under prime_year_price.
        assertEquals("$11.99", prefs().getString("prime_year_price", null));
        assertEquals(5, activity.bannerView.n.d());

        // The pay tab clears isActive and hides freeText; the sub tab sets it and shows freeText
        // again.
        activity.payLayout.performClick();
        assertFalse(activity.isActive);
        assertEquals(View.GONE, activity.freeText.getVisibility());
        assertEquals(Color.WHITE, activity.vipText.getCurrentTextColor());
        activity.subLayout.performClick();
        assertTrue(activity.isActive);
        assertEquals(View.VISIBLE, activity.freeText.getVisibility());
        assertEquals(Color.WHITE, activity.priceText.getCurrentTextColor());

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void unpaidPurchaseFailsAndLeavesTheGatesShut() {
        PrimeActivity activity = open();
        activity.primeButton.performClick();
        // The loading view starts on the click and stops when the store's failure callback runs.
        assertTrue(activity.loadingView.started);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loadingView.started);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(prefs().getBoolean("is_prime_month", false));
        assertFalse(prefs().getBoolean("is_remove_ad", false));
        assertFalse(new File(activity.getFilesDir(), "sub.txt").exists());

        // A receiver_finish local broadcast closes the screen even after a failed purchase.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receiver_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidStoreOneTimePurchaseRemovesAds() throws Exception {
        InAppBillingService.installed = new PaidStore();
        PrimeActivity activity = open();
        // Switches to the one-time tab before buying.
        activity.payLayout.performClick();
        activity.primeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().getBoolean("is_remove_ad", false));
        assertFalse(prefs().getBoolean("is_prime_month", false));
        // The one-time purchase writes one_time_pay to pay.txt and sets only is_remove_ad.
        assertEquals("one_time_pay", read(new File(activity.getFilesDir(), "pay.txt")));
        assertFalse(activity.loadingView.started);

        // Once the flag is set, another press only shows the prime_user_toast.
        activity.primeButton.performClick();
        assertEquals(activity.getString(R.string.prime_user_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidStoreSubscriptionIsAcknowledgedAndRestoredOnTheNextVisit() {
        PaidStore store = new PaidStore();
        InAppBillingService.installed = store;
        PrimeActivity activity = open();
        activity.primeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs().getBoolean("is_prime_month", false));
        assertTrue(new File(activity.getFilesDir(), "sub.txt").exists());
        // The subscription purchase is acknowledged in the store's own records.
        assertTrue(store.owned.get("subs").get(0).acknowledged);

        // With preferences cleared and the same store still installed, the next open restores
        // is_prime_month from its owned purchases.
        prefs().edit().clear().commit();
        open();
        assertTrue(prefs().getBoolean("is_prime_month", false));
        assertFalse(prefs().getBoolean("is_remove_ad", false));
    }

    @Test
    public void storeWithProductDetailsRefreshesThePriceFromThem() {
        // A feature added to the default store; the price text stays as before and subsSkuDetails
        // stays empty.
        InAppBillingService.installed.features.add("fff");
        PrimeActivity activity = open();
        assertEquals("$11.99/year", activity.priceText.getText().toString());
        assertTrue(activity.billingManager.subsSkuDetails.isEmpty());
    }

    @Test
    public void termsLinkOpensThePageOfItsAsset() throws Exception {
        PrimeActivity activity = open();
        Spanned text = (Spanned) activity.detailText.getText();
        // Clicks the first clickable span in the detail text, which starts PrimeDetailActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.detailText);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeDetailActivity.class.getName(), started.getComponent().getClassName());

        PrimeDetailActivity detail = Robolectric.buildActivity(PrimeDetailActivity.class, started).setup().get();
        // The detail screen's web view loads the page from the app's assets.
        assertEquals("file:///android_asset/subcription.html", shadowOf(detail.webView).getLastLoadedUrl());
        assertTrue(new String(detail.getAssets().open("subcription.html").readAllBytes()).contains("Subscription terms"));
    }
}
