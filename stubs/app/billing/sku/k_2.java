package app.billing.sku;

/**
 * Stands for the billing library's result (obfuscated BillingResult): a = response code (0 OK,
 * 1 user canceled, -1 disconnected, -2 feature not supported), b = debug message.
 */
public class k_2 {
    public final int a;
    public final String b;

    public k_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
