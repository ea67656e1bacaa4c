package app.billing.sku;

/**
 * Stands for the billing library's results and result builder (r0 is the same class under its
 * obfuscated name).
 */
public class ResponseFactory {
    public static final k_2 OK = createBillingResult(0, "");
    public static final k_2 SERVICE_DISCONNECTED = createBillingResult(-1, "Service connection is disconnected.");
    public static final k_2 NULL_RESPONSE = createBillingResult(6, "The service returned a null response.");

    public static k_2 createBillingResult(int code, String message) {
        return new k_2(code, message);
    }
}
