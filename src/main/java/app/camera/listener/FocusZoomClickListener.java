/*
 * Switches the rear camera's zoom choice to the third option: the 1x and 2x buttons get their
 * plain icons and no background, the 3x button gets its selected icon and the focus background.
 * The camera controller is then set to focus zoom 30. Taps are ignored while capture is disabled.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

import app.camera.faces.CameraController;

public class FocusZoomClickListener implements View.OnClickListener {
    private final CoolCameraMainActivity activity;

    public FocusZoomClickListener(CoolCameraMainActivity coolCameraMainActivity) {
        this.activity = coolCameraMainActivity;
    }

    @Override
    public void onClick(View v) {
        if (!CoolCameraMainActivity.captureEnabled) {
            return;
        }
        this.activity.rearOneXView.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        this.activity.rearOneXView.setBackgroundResource(0);
        this.activity.rearTwoXView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        this.activity.rearTwoXView.setBackgroundResource(0);
        this.activity.rearThreeXView.setImageResource(R.drawable.ic_rear_camera_faous_3x_select);
        this.activity.rearThreeXView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        CameraController camera = this.activity.cameraManager.cameraController;
        if (camera != null) {
            // The icons change before this check, so they show 3x selected even when no controller
            // is present.
            camera.setFocusZoom(30);
        }
    }
}
