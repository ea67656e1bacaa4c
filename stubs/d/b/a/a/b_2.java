package d.b.a.a;

/**
 * Stands for the billing library's acknowledge listener (obfuscated); the app's listener
 * (NoopBillingListener) has no method, so nothing is told through it.
 */
public interface b_2 {
}
