/*
 * Selects the middle video speed. Only the middle label gets the highlight background and black
 * text, and the normal and fast labels get white text with no background. Of the three static
 * speed flags, only isMiddleSpeed is left true.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * 视频速度"中速"被点击
 * 背景设置为可见 (Bg visible)
 */
public class VideoSpeedMiddleListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public VideoSpeedMiddleListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 调整背景可见性和文本颜色
        activity.normalSpeedLabel.setBackgroundResource(0);
        activity.middleSpeedLabel.setBackgroundResource(R.drawable.video_speed_item_bg);
        activity.fastSpeedLabel.setBackgroundResource(0);

        // 0xFFFFFFFF is opaque white and 0xFF000000 is opaque black in ARGB.
        activity.normalSpeedLabel.setTextColor(0xFFFFFFFF);
        activity.middleSpeedLabel.setTextColor(0xFF000000);
        activity.fastSpeedLabel.setTextColor(0xFFFFFFFF);

        // 设置标志
        CoolCameraMainActivity.isNormalSpeed = false;
        CoolCameraMainActivity.isMiddleSpeed = true;
        CoolCameraMainActivity.isFastSpeed = false;
    }
}
