package app.billing.sku;

import java.util.Collections;
import java.util.List;

/**
 * Stands for the billing library's product details (obfuscated ProductDetails), read from the
 * store's details of the product: c = product id, d_4 = type ("inapp"/"subs"), h = the offers of a
 * subscription (one, with its price for its period), a() = the price of a one-time product.
 */
public class n_2 {
    public final String c;
    public final String d_4;
    public List<d_2> h;
    private b_2 oneTime;

    public n_2(t details) {
        c = details.a();
        d_4 = details.b.optString("type");
        b_2 price = new b_2(details.b.optString("price"), details.b.optString("subscriptionPeriod"));
        if ("subs".equals(d_4)) {
            h = Collections.singletonList(new d_2(new c_2(Collections.singletonList(price))));
        } else {
            oneTime = price;
        }
    }

    public b_2 a() {
        return oneTime;
    }

    /** An offer: b = its pricing phases. */
    public static class d_2 {
        public final c_2 b;

        public d_2(c_2 b) {
            this.b = b;
        }
    }

    /** Pricing phases: a = the phases. */
    public static class c_2 {
        public final List<b_2> a;

        public c_2(List<b_2> a) {
            this.a = a;
        }
    }

    /** A pricing phase: a = formatted price, b = billing period (ISO 8601, e.g. "P1Y"). */
    public static class b_2 {
        public final String a;
        public final String b;

        public b_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
