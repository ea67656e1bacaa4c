package app.store.billing.play.service.internal;

import android.app.Activity;
import android.os.Bundle;

import app.billing.sku.p;
import app.billing.sku.t;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands for the Play Store's in-app billing service that the billing library binds (its AIDL
 * interface), which is not rebuilt: it lists the app's products with their prices, holds no
 * purchase and sells nothing (a purchase flow ends as not bought). The device has one store,
 * installed; a billing client talks to the one installed when the client is made.
 */
public class InAppBillingService {
    public static InAppBillingService installed = new InAppBillingService();

    /** Features of this store version: subscriptions, not the newer product details ("fff"). */
    public final Set<String> features = new HashSet<>(Collections.singleton("subscriptions"));

    /** The app's products as the store lists them. */
    public final List<String> products = new ArrayList<>(Arrays.asList(
            "{\"productId\":\"pro_one_time_s20\",\"type\":\"inapp\",\"price\":\"$19.99\"}",
            "{\"productId\":\"pro_sub_yearly_s20\",\"type\":\"subs\",\"price\":\"$11.99\",\"subscriptionPeriod\":\"P1Y\"}"));

    /** The listed products of a type among the bundle's ITEM_ID_LIST, as DETAILS_LIST. */
    public Bundle getSkuDetails(int api, String packageName, String type, Bundle skus) throws JSONException {
        List<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> found = new ArrayList<>();
        for (String json : products) {
            JSONObject product = new JSONObject(json);
            if (type.equals(product.getString("type")) && ids.contains(product.getString("productId"))) {
                found.add(json);
            }
        }
        Bundle details = new Bundle();
        details.putStringArrayList("DETAILS_LIST", found);
        return details;
    }

    public Bundle getSkuDetailsExtra(int api, String packageName, String type, Bundle skus, Bundle extra) throws JSONException {
        return getSkuDetails(api, packageName, type, skus);
    }

    /** The purchases of a type that the user owns. */
    public List<p> getPurchases(String type) {
        return new ArrayList<>();
    }

    /** Sells a product; returns the purchases made, null when nothing was bought. */
    public List<p> buy(Activity activity, t product) {
        return null;
    }
}
