package app.ads;

/**
 * Stands for the ad SDK's listener (its maker unknown): events of one ad unit.
 */
public interface AdListener {
    void onAdLoaded(AdUnit unit);

    void onAdShown(AdUnit unit);

    void onAdClosed(AdUnit unit);

    void onAdClicked(AdUnit unit);
}
