package app.billing.sku;

/**
 * Stands for the billing library's results under their obfuscated names: ResponseFactory's, with
 * l = service disconnected and g = invalid product type.
 */
public class r0 extends ResponseFactory {
    public static final k_2 l = SERVICE_DISCONNECTED;
    public static final k_2 g = createBillingResult(5, "Invalid product type.");
}
