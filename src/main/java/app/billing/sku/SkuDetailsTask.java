/*
 * Queries the billing service held by an h_2 client for details of the given skus, in batches of
 * up to 20, and reports the outcome to a SkuDetailsCallback. call() runs the batches in order on
 * the calling thread, parses each returned JSON string into a t and gathers them in one list. The
 * first failing batch stops the loop after it is logged and reported through client.reportEvent.
 * The listener then receives a k_2 result built from the code and message left set, plus the list
 * or null.
 */
package app.billing.sku;

import android.os.Bundle;

import app.store.billing.play.service.internal.BillingLogger;
import app.store.billing.play.service.internal.InAppBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class SkuDetailsTask implements Callable {

    /**
     * Read on every batch for the service, package name, API version and pending-purchase flags,
     * and used to report failure events.
     */
    public final h_2 client;
    public final String skuType;
    public final List skus;
    /**
     * Invoked at the end of call() on both the success and the failure paths.
     */
    public final SkuDetailsCallback listener;

    public SkuDetailsTask(h_2 client, String skuType, List skus, SkuDetailsCallback listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        h_2 client = this.client;
        String skuType = this.skuType;
        List skus = this.skus;
        SkuDetailsCallback listener = this.listener;
        // Collects details across all batches; set to null on a service exception, a null bundle
        // or list, or a decode failure.
        ArrayList<t> skuDetailsList = new ArrayList<>();
        int size = skus.size();
        // Start index of the next batch. Reaching size ends the loop with code 0 and an empty
        // message, at once for an empty skus list.
        int start = 0;
        int responseCode;
        String debugMessage;
        while (true) {
            if (start >= size) {
                debugMessage = "";
                responseCode = 0;
                break;
            }
            // Skus are queried in batches of at most 20.
            int next = start + 20;
            int end = next > size ? size : next;
            // Copied because putStringArrayList takes an ArrayList, not the List view that subList
            // returns.
            ArrayList chunk = new ArrayList<>(skus.subList(start, end));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ITEM_ID_LIST", chunk);
            bundle.putString("playBillingLibraryVersion", client.billingLibVersion);
            // Labelled blocks route failures: break request skips to nulling the list and leaving
            // the loop, break unavailable goes to the code 4 path, and break decodeFailed to the
            // code 6 path.
            request: {
                Bundle extras;
                try {
                    if (client.extendedApiAvailable) {
                        InAppBillingService service = client.service;
                        String packageName = client.context.getPackageName();
                        int apiVersion = client.apiVersion;
                        boolean pendingPurchases = client.pendingPurchaseFlags.pendingPurchases;
                        boolean pendingSubscriptions = client.subscriptionsSupported
                                && client.pendingPurchaseFlags.pendingSubscriptions;
                        String billingLibVersion = client.billingLibVersion;
                        Bundle extraParams = new Bundle();
                        // The library version and the pending-purchases flag go in only from
                        // apiVersion 9, while the subscription flag needs only
                        // subscriptionsSupported and pendingSubscriptions.
                        if (apiVersion >= 9) {
                            extraParams.putString("playBillingLibraryVersion", billingLibVersion);
                        }
                        if (apiVersion >= 9 && pendingPurchases) {
                            extraParams.putBoolean("enablePendingPurchases", true);
                        }
                        if (pendingSubscriptions) {
                            extraParams.putBoolean("enablePendingPurchaseForSubscriptions", true);
                        }
                        extras = service.getSkuDetailsExtra(10, packageName, skuType, bundle, extraParams);
                    } else {
                        extras = client.service.getSkuDetails(3, client.context.getPackageName(), skuType, bundle);
                    }
                } catch (Exception exception) {
                    BillingLogger.logWarningWithError("BillingClient",
                            "querySkuDetailsAsync got a remote exception (try to reconnect).", exception);
                    client.reportEvent(EventFactory.createEvent(43, 8, ResponseFactory.SERVICE_DISCONNECTED));
                    responseCode = -1;
                    debugMessage = "Service connection is disconnected.";
                    break request;
                }
                unavailable: {
                    if (extras != null) {
                        decodeFailed: {
                            if (extras.containsKey("DETAILS_LIST")) {
                                ArrayList<String> detailsList = extras.getStringArrayList("DETAILS_LIST");
                                // A DETAILS_LIST key holding null takes the same code 4 path as a
                                // null bundle.
                                if (detailsList == null) {
                                    BillingLogger.logWarning("BillingClient", "querySkuDetailsAsync got null response list");
                                    client.reportEvent(EventFactory.createEvent(46, 8, ResponseFactory.NULL_RESPONSE));
                                    break unavailable;
                                }
                                for (int index = 0; index < detailsList.size(); index++) {
                                    String json = detailsList.get(index);
                                    t skuDetails;
                                    try {
                                        if (false) {
                                            throw (JSONException) null;
                                        }
                                        skuDetails = new t(json);
                                    } catch (JSONException jsonException) {
                                        BillingLogger.logWarningWithError("BillingClient",
                                                "Got a JSON exception trying to decode SkuDetails.", jsonException);
                                        client.reportEvent(EventFactory.createEvent(47, 8,
                                                ResponseFactory.createBillingResult(6, "Error trying to decode SkuDetails.")));
                                        debugMessage = "Error trying to decode SkuDetails.";
                                        skuDetailsList = null;
                                        break decodeFailed;
                                    }
                                    BillingLogger.logVerbose("BillingClient", "Got sku details: ".concat(skuDetails.toString()));
                                    skuDetailsList.add(skuDetails);
                                }
                                start = next;
                                continue;
                            }
                            // Without DETAILS_LIST, the bundle's own response code and debug
                            // message are read, and a nonzero code is passed on as is.
                            responseCode = BillingLogger.getResponseCode(extras, "BillingClient");
                            debugMessage = BillingLogger.getDebugMessage(extras, "BillingClient");
                            if (responseCode != 0) {
                                BillingLogger.logWarning("BillingClient", "getSkuDetails() failed. Response code: " + responseCode);
                                client.reportEvent(EventFactory.createEvent(23, 8,
                                        ResponseFactory.createBillingResult(responseCode, debugMessage)));
                                break;
                            }
                            // Code 0 with no detail list still counts as failure: the bundle's
                            // message is kept but the code becomes 6.
                            BillingLogger.logWarning("BillingClient",
                                    "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                            client.reportEvent(EventFactory.createEvent(45, 8,
                                    ResponseFactory.createBillingResult(6, debugMessage)));
                        }
                        responseCode = 6;
                        break;
                    }
                    BillingLogger.logWarning("BillingClient", "querySkuDetailsAsync got null sku details list");
                    client.reportEvent(EventFactory.createEvent(44, 8, ResponseFactory.NULL_RESPONSE));
                }
                responseCode = 4;
                debugMessage = "Item is unavailable for purchase.";
            }
            // Reached after the exception and code 4 paths; the other failures break out of the
            // loop directly.
            skuDetailsList = null;
            break;
        }
        listener.onSkuDetailsResponse(ResponseFactory.createBillingResult(responseCode, debugMessage), skuDetailsList);
        return null;
    }
}
