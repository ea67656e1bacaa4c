package app.billing.sku;

import java.util.List;

/**
 * Stands for the billing library's product details listener (obfuscated
 * ProductDetailsResponseListener).
 */
public interface o {
    void e(k_2 result, List<n_2> details);
}
