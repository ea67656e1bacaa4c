package blend.app.support.promo;

/**
 * Promo hook called after a cut-out succeeds. It is given no activity to show an ad on, nor a
 * context to read the paid flags from, so it shows nothing.
 */
public class AdPromoManager {
    public static void show() {
    }
}
