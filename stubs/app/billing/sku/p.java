package app.billing.sku;

import java.util.Arrays;
import java.util.List;

/**
 * Stands for the billing library's purchase (obfuscated Purchase): a() = the products bought;
 * acknowledged once the app has confirmed it to the store.
 */
public class p {
    public final List<String> products;
    public boolean acknowledged;

    public p(String... products) {
        this.products = Arrays.asList(products);
    }

    public List<String> a() {
        return products;
    }
}
