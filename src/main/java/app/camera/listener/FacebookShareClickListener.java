/*
 * Shares from the picture screen to Facebook by passing the app's package name to
 * CoolCameraShowPictureActivity.shareToApp.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraShowPictureActivity;

public class FacebookShareClickListener implements View.OnClickListener {
    public final CoolCameraShowPictureActivity activity;

    public FacebookShareClickListener(CoolCameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CoolCameraShowPictureActivity.shareToApp(this.activity, "com.facebook.katana");
    }
}
