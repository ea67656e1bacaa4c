/*
 * Selects the fast video speed. Only the fast label gets the highlight background and black text,
 * and the other two labels get white text with no background. Of the three static speed flags,
 * only isFastSpeed is left true.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * 视频速度"快速"被点击
 * 背景变为可见 (Bg visible)
 */
public class VideoSpeedFastListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public VideoSpeedFastListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 调整背景可见性和文本颜色
        activity.normalSpeedLabel.setBackgroundResource(0);
        activity.middleSpeedLabel.setBackgroundResource(0);
        activity.fastSpeedLabel.setBackgroundResource(R.drawable.video_speed_item_bg);

        // 0xFFFFFFFF is opaque white and 0xFF000000 is opaque black in ARGB.
        activity.normalSpeedLabel.setTextColor(0xFFFFFFFF);
        activity.middleSpeedLabel.setTextColor(0xFFFFFFFF);
        activity.fastSpeedLabel.setTextColor(0xFF000000);

        // 设置标志
        CoolCameraMainActivity.isNormalSpeed = false;
        CoolCameraMainActivity.isMiddleSpeed = false;
        CoolCameraMainActivity.isFastSpeed = true;
    }
}
