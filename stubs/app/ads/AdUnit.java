package app.ads;

/**
 * Stands for the ad SDK's ad unit: its listener and the unit linked to it (none here).
 */
public class AdUnit {
    public AdUnit linkedAd;
    public AdListener adListener;

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
