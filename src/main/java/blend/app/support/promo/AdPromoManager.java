package blend.app.support.promo;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CoolCameraApplication;

import app.ads.AdManager;
import app.ads.AdUnit;

/**
 * Shows the interstitial that follows a successful cut-out, unless the user has paid. It is given
 * no activity, so the paid flags are read through the application.
 */
public class AdPromoManager {
    public static void show() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.appContext);
        if (!prefs.getBoolean("is_remove_ad", false) && !prefs.getBoolean("is_prime_month", false)) {
            AdManager manager = AdManager.getInstance(CoolCameraApplication.appContext);
            AdUnit unit = manager.getAd(null, "cutout", true);
            if (unit != null) {
                manager.showAd(unit, null, null);
            }
        }
    }
}
