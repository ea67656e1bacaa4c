package app.billing.sku;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the billing library's product details of the older kind (obfuscated SkuDetails):
 * b = the store's JSON for the product, a() = its product id.
 */
public class t {
    public final String json;
    public final JSONObject b;

    public t(String json) throws JSONException {
        this.json = json;
        b = new JSONObject(json);
    }

    public String a() {
        return b.optString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
