package app.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stands for the ad SDK's manager. No real ad: loading gives at once an empty unit that counts
 * as loaded; showing it tells its listeners it was shown and closed, so the app's after-ad path
 * runs straight away.
 */
public class AdManager {
    private static AdManager instance;
    private AdUnit loaded;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** The loaded unit; when there is none and load is true, one is loaded first. */
    public AdUnit getAd(Activity activity, String placement, boolean load) {
        if (loaded == null && load) {
            loadAd(activity);
        }
        return loaded;
    }

    public void loadAd(Activity activity) {
        loaded = new AdUnit();
    }

    public void showAd(AdUnit unit, Activity activity, AdListener listener) {
        if (unit == loaded) {
            loaded = null;
        }
        for (AdListener l : new AdListener[] {unit.adListener, listener}) {
            if (l != null) {
                l.onAdShown(unit);
                l.onAdClosed(unit);
            }
        }
    }
}
