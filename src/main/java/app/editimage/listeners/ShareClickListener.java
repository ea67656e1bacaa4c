/*
 * Click listener that closes its dialog and then shares the activity's outputPath through
 * AppUtils.shareImage. ImageUtils.prepareShareAd runs just before sharing only when the package
 * supports a share ad and neither the remove-ad nor the monthly-prime preference is set. In every
 * other case the image is shared without that step.
 */
package app.editimage.listeners;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.edit.imageeditlibrary.editimage.EditImageActivity;

import app.galdarix.ImageUtils;
import lib.common.core.utils.helper.AppUtils;

/**
 * 关闭弹窗后分享输出图片；未去广告的用户在分享前会先调用 ImageUtils.prepareShareAd()。
 */
public class ShareClickListener implements View.OnClickListener {
    private final EditImageActivity activity;
    private final android.app.Dialog dialog;

    public ShareClickListener(EditImageActivity activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any branch runs, so it is closed even for users who skip
        // the ad step.
        dialog.dismiss();
        if (AppUtils.supportsShareAd(activity.getPackageName())) {
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                // Called only for users without either paid flag, and always before the share
                // starts.
                ImageUtils.prepareShareAd();
                AppUtils.shareImage(activity, activity.outputPath);
            } else {
                AppUtils.shareImage(activity, activity.outputPath);
            }
        } else {
            AppUtils.shareImage(activity, activity.outputPath);
        }
    }
}
