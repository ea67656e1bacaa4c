/*
 * Ad-show callback that shows an ad for the given placement only when both the remove-ads and the
 * monthly-premium preferences are false (or absent) and the owning activity reports itself
 * resumed.
 */
package alridex.callbacks;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alriDex.AlriDexActivity;

import alridex.base.common.utils.AdLoader;
import lib.common.core.utils.helper.AppUtils;

public class ProGateCallback implements AdLoader.OnAdListener {
    public final AlriDexActivity funnyActivity;
    public final Activity activity;

    public ProGateCallback(AlriDexActivity funnyActivity, Activity activity) {
        this.funnyActivity = funnyActivity;
        this.activity = activity;
    }

    @Override
    public void onShowAd(String placement) {

        if (!PreferenceManager.getDefaultSharedPreferences(funnyActivity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(funnyActivity).getBoolean("is_prime_month", false)) {
            // While the screen is not in the foreground the request is dropped; nothing here
            // queues a retry.
            if (funnyActivity.isResumed) {
                // The ad is prepared on the same activity that the helper then shows it on.
                AppUtils.prepareAd(activity);
                funnyActivity.adHelper.showAd(activity, placement);
            }
        }
    }
}
