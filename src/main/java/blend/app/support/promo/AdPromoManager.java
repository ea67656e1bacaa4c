package blend.app.support.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ads.AdManager;
import app.ads.AdUnit;
import app.camera.listener.BitmapUtils;

/**
 * Shows the interstitial that follows a successful cut-out, unless the user has paid. It is given
 * no activity, so the paid flags are read through the running application.
 */
public class AdPromoManager {
    public static void show() {
        try {
            Context context = BitmapUtils.appContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (!prefs.getBoolean("is_remove_ad", false) && !prefs.getBoolean("is_prime_month", false)) {
                AdManager manager = AdManager.getInstance(context);
                AdUnit unit = manager.getAd(null, "cutout", true);
                if (unit != null) {
                    manager.showAd(unit, null, null);
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
