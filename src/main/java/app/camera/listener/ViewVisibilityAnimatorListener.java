/*
 * Makes the main activity's beautyIcon visible when an attached animation ends, reaching the
 * activity through the CameraModeCallback it was built with.
 */
package app.camera.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewVisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final CameraModeCallback host;

    public ViewVisibilityAnimatorListener(CameraModeCallback host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.host.activity.beautyIcon.setVisibility(View.VISIBLE);
    }
}
