package d.s.b.c.g.l;

import app.store.billing.play.service.internal.BillingLogger;

/**
 * Stands for the billing library's log helper under its obfuscated name: i = log a warning.
 */
public class i_2 extends BillingLogger {
    public static void i(String tag, String message) {
        logWarning(tag, message);
    }
}
