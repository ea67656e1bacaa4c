/*
 * Handles the 1x zoom button. It shows 1x as selected, returns the 2x and 3x buttons to their
 * plain look with no background, and sets the camera zoom back to 0.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * 1倍变焦按钮点击监听器
 * 将1倍按钮设为选中状态，2倍和3倍按钮恢复为未选中状态，并切换为1倍变焦
 */
public class FocusButtonListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public FocusButtonListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the static captureEnabled flag is false, so neither the button
        // look nor the zoom changes.
        if (!CoolCameraMainActivity.captureEnabled) {
            return;
        }

        // 将1倍按钮设为选中状态
        activity.rearOneXView.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        activity.rearOneXView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        // 将2倍按钮设为未选中状态（恢复默认图标）
        activity.rearTwoXView.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        activity.rearTwoXView.setBackgroundResource(0);

        // 将3倍按钮设为未选中状态
        activity.rearThreeXView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        activity.rearThreeXView.setBackgroundResource(0);

        // 切换为1倍变焦（模式0对应1倍）
        if (activity.cameraManager.cameraController != null) {
            // Only reached when a camera controller exists; without one, just the button look
            // changes and the zoom stays as it was.
            activity.cameraManager.cameraController.setZoom(0);
        }
    }
}
