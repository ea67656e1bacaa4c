/*
 * Shares the current video by passing the activity and a fixed target package id to the activity's
 * static shareVia; all sharing logic lives there.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraShowVideoActivity;

public class TwitterShareListener implements View.OnClickListener{

    private final CoolCameraShowVideoActivity activity;

    public TwitterShareListener(CoolCameraShowVideoActivity coolCameraShowVideoActivity) {
        this.activity = coolCameraShowVideoActivity;
    }

    @Override
    public void onClick(View view) {
        CoolCameraShowVideoActivity.shareVia(this.activity, "com.twitter.android");
    }
}
