/*
 * When an animation it is attached to ends, calls the base adapter first and then sets the picture
 * screen's bottomLayout to GONE, so the layout no longer takes space.
 */
package app.camera.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.function.main.ui.CoolCameraShowPictureActivity;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final CoolCameraShowPictureActivity activity;

    public HideOnAnimationEndListener(CoolCameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.bottomLayout.setVisibility(View.GONE);
    }
}
