/*
 * Makes bigeyes the only active beauty option when its tab is tapped, redraws the beauty buttons
 * and moves beautyPager to page 3.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

public class ModeTabClickListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public ModeTabClickListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When bigeyes is already active, the tap does nothing, so the flags, buttons and pager
        // stay as they are.
        if (!this.activity.bigeyesActive) {
            activity.smoothActive = false;
            activity.whitenActive = false;
            this.activity.faceliftActive = false;
            this.activity.bigeyesActive = true;
            this.activity.refreshBeautyButtons();
            this.activity.beautyPager.setCurrentItem(3);
        }
    }
}
