package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhpan.bannerview.BannerViewPager;

import cool.s20.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraHomePageActivityTest {

    @Test
    public void startsWithBannerAndLabelledButtons() {
        CameraHomePageActivity activity = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        // onCreate finishes the screen on any exception
        assertFalse(activity.isFinishing());
        BannerViewPager banner = activity.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        assertEquals(3, banner.n.d());
        int[] ids = {R.id.btn_prime, R.id.btn_setting, R.id.btn_gallery, R.id.btn_edit, R.id.btn_spiral, R.id.btn_camera,
                R.id.btn_cutout, R.id.btn_collage, R.id.btn_beautify, R.id.btn_instagram, R.id.btn_double_exposure};
        String[] labels = {"Prime", "Settings", "Gallery", "Edit", "Spiral", "Camera", "Cutout", "Collage", "Beautify",
                "Instagram", "Double Exposure"};
        for (int i = 0; i < ids.length; i++) {
            View button = activity.findViewById(ids[i]);
            assertTrue(labels[i], button.isShown() && button.hasOnClickListeners());
            // a grid button holds its label; a top button has it laid over it, next in its parent
            ViewGroup parent = (ViewGroup) button.getParent();
            TextView label = (TextView) (button instanceof ViewGroup ? ((ViewGroup) button).getChildAt(1)
                    : parent.getChildAt(parent.indexOfChild(button) + 1));
            assertEquals(labels[i], label.getText().toString());
        }
    }
}
