package app.editimage.listeners;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.edit.imageeditlibrary.editimage.EditImageActivity;

import alridex.base.common.utils.AdLoader;
import lib.common.core.utils.helper.AppUtils;

/**
 * AdLoader 回调：未去广告的用户且允许展示时，展示广告。
 */
public class ImageSelectCallback implements AdLoader.OnAdListener {
    private final EditImageActivity activity;
    private final Activity hostActivity;

    public ImageSelectCallback(EditImageActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onShowAd(String path) {
        // Both preference keys default to false when absent, so a user who never removed ads or
        // bought the monthly plan gets the ad, provided adEnabled is also true.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false) &&
                activity.adEnabled) {
            // prepareAd is called before showAd, on the same host activity.
            AppUtils.prepareAd(hostActivity);
            activity.adHelper.showAd(hostActivity, path);
        }
    }
}
