/*
 * Shares from the picture screen to Instagram by passing the app's package name to
 * CoolCameraShowPictureActivity.shareToApp.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraShowPictureActivity;

public class InstagramShareClickListener implements View.OnClickListener {
    public final CoolCameraShowPictureActivity activity;

    public InstagramShareClickListener(CoolCameraShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CoolCameraShowPictureActivity.shareToApp(this.activity, "com.instagram.android");
    }
}
