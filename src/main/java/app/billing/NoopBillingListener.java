/*
 * Satisfies the b_2 interface with an empty body; the BillingManager passed to the constructor is
 * ignored.
 */
package app.billing;

public class NoopBillingListener implements d.b.a.a.b_2 {
    public NoopBillingListener(BillingManager manager) {
    }
}
