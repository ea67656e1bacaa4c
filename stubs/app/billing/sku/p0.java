package app.billing.sku;

/**
 * Stands for the billing library's telemetry event builder under its obfuscated name.
 */
public class p0 extends EventFactory {
    public static Object a(int reason, int operation, k_2 result) {
        return createEvent(reason, operation, result);
    }
}
