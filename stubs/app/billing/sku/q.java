package app.billing.sku;

import java.util.List;

/**
 * Stands for the billing library's purchases listener (obfuscated): the result of a purchases
 * query, and of a purchase flow, with the purchases it found or made.
 */
public interface q {
    void a(k_2 result, List<p> purchases);
}
