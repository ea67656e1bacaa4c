/*
 * Mirrors the selected beauty page into the activity's four beauty flags and then redraws the
 * beauty buttons. ModeTabClickListener writes the same four flags directly when its tab is tapped.
 */
package app.camera.listener;

import androidx.viewpager.widget.ViewPager;

import com.camera.function.main.ui.CoolCameraMainActivity;

/**
 * Keeps four page flags exclusive. Page 0 sets smoothActive, page 1 whitenActive, page 2
 * faceliftActive and page 3 bigeyesActive, and the other three are cleared.
 */
public class MainPagerChangeListener implements ViewPager.OnPageChangeListener {
    public final CoolCameraMainActivity activity;

    public MainPagerChangeListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageSelected(int i) {
        // refreshBeautyButtons is called only after all four flags are assigned, so it sees
        // exactly one active flag. A page index outside 0 to 3 leaves the flags and buttons
        // untouched.
        if (i == 0) {
            this.activity.smoothActive = true;
            this.activity.whitenActive = false;
            this.activity.faceliftActive = false;
            this.activity.bigeyesActive = false;
            this.activity.refreshBeautyButtons();
        } else if (i == 1) {
            this.activity.smoothActive = false;
            this.activity.whitenActive = true;
            this.activity.faceliftActive = false;
            this.activity.bigeyesActive = false;
            this.activity.refreshBeautyButtons();
        } else if (i == 2) {
            this.activity.smoothActive = false;
            this.activity.whitenActive = false;
            this.activity.faceliftActive = true;
            this.activity.bigeyesActive = false;
            this.activity.refreshBeautyButtons();
        } else if (i == 3) {
            this.activity.smoothActive = false;
            this.activity.whitenActive = false;
            this.activity.faceliftActive = false;
            this.activity.bigeyesActive = true;
            this.activity.refreshBeautyButtons();
        }
    }

    /**
     * Scroll progress is ignored. Only the settled page selection changes state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Scroll state changes are likewise ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
