package app.billing.sku;

/**
 * Stands for the billing library's telemetry event builder (p0 is the same class under its
 * obfuscated name): an event tells why (reason) which operation ended with which result.
 */
public class EventFactory {
    public static Object createEvent(int reason, int operation, k_2 result) {
        return "reason " + reason + ", operation " + operation + ", code " + result.a + ": " + result.b;
    }
}
