/*
 * Handles a tap on a banner page. The adapter position is wrapped to a real index, then one of
 * three home screen actions runs on the hosting activity. Index 0 forwards a click to the beautify
 * button. Indexes 1 and 2 check image read permission, set preference flags and open
 * ImageProductionActivity with either the sticker flag or the filter flag. Taps within 500 ms of
 * the last handled one are ignored.
 */
package app.banner.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.common.code.util.PermissionUtils;
import com.image.singleselector.ImageProductionActivity;
import com.zhpan.bannerview.BaseBannerAdapter;

import app.banner.util.BannerUtils;
import app.util.helper.CommonHelpers;

import cool.s20.camera.R;

/**
 * Listener that handles banner item clicks.
 */
public class BannerClickListener implements View.OnClickListener {
    public final BaseBannerAdapter adapter;
    /**
     * The adapter position given at construction, which may lie outside 0 to count-1; onClick
     * wraps it before choosing an action.
     */
    public final int position;

    public BannerClickListener(BaseBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When adapter.c is null the tap does nothing; otherwise it is cast to
        // BannerPageClickListener two lines down, so a value of any other type throws
        // ClassCastException.
        if (adapter.c != null) {
            // Example: with adapter.d() at 3, position 4 gives (4 + 3) % 3 = 1; a count of 0 gives
            // 0.
            int realPosition = BannerUtils.wrapIndex(position, adapter.d());
            CameraHomePageActivity.BannerPageClickListener pageClickListener = (CameraHomePageActivity.BannerPageClickListener) adapter.c;
            // lastClickTime lives on the activity, so the 500 ms window is shared by every
            // listener on that activity rather than kept per page.
            CameraHomePageActivity cameraHomePageActivity = pageClickListener.activity;
            // 防止连续点击拦截
            if (System.currentTimeMillis() - cameraHomePageActivity.lastClickTime > 500) {
                if (realPosition == 0) {
                    cameraHomePageActivity.btnBeautify.performClick();
                }
                else if (realPosition == 1) {
                    // API 33 and above check READ_MEDIA_IMAGES, and older releases check
                    // READ_EXTERNAL_STORAGE; without permission a request is made and return skips
                    // the lastClickTime update.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            CameraHomePageActivity.requestStoragePermission(cameraHomePageActivity);
                            return;
                        }
                    } else if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        CameraHomePageActivity.requestStoragePermission(cameraHomePageActivity);
                        return;
                    }
                    // All flags are stored before the activity starts; this branch differs from
                    // index 2 only in setting edit_open_sticker.
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "from_homepage_edit", true);
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "edit_open_sticker", true);
                    PreferenceManager.getDefaultSharedPreferences(cameraHomePageActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(cameraHomePageActivity, ImageProductionActivity.class);
                    // When no activity resolves, nothing launches and no transition runs, but
                    // lastClickTime below is still set.
                    if (cameraHomePageActivity.getPackageManager().resolveActivity(intent, 0) != null) {
                        cameraHomePageActivity.startActivity(intent);
                        // Must come after startActivity; 0 means no exit animation.
                        cameraHomePageActivity.overridePendingTransition(R.anim.activity_in, 0);
                    }
                }
                else if (realPosition == 2) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            CameraHomePageActivity.requestStoragePermission(cameraHomePageActivity);
                            return;
                        }
                    } else if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        CameraHomePageActivity.requestStoragePermission(cameraHomePageActivity);
                        return;
                    }
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "from_homepage_edit", true);
                    // The only key that differs from the index 1 branch.
                    CommonHelpers.putBooleanPreference(cameraHomePageActivity, "edit_open_filter", true);
                    PreferenceManager.getDefaultSharedPreferences(cameraHomePageActivity).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(cameraHomePageActivity, ImageProductionActivity.class);
                    if (cameraHomePageActivity.getPackageManager().resolveActivity(intent, 0) != null) {
                        cameraHomePageActivity.startActivity(intent);
                        cameraHomePageActivity.overridePendingTransition(R.anim.activity_in, 0);
                    }
                }
                // Reached for indexes 0 to 2 and also for any other index, which runs no action
                // but still starts a new 500 ms window.
                cameraHomePageActivity.lastClickTime = System.currentTimeMillis();
            }
        }
    }
}
