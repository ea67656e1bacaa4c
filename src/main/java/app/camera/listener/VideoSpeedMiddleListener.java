package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * 视频速度"中速" (RATIO) 被点击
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
        activity.exposureLabel.setBackgroundResource(0);
        activity.ratioLabel.setBackgroundResource(R.drawable.video_speed_item_bg);
        activity.isoLabel.setBackgroundResource(0);

        activity.exposureLabel.setTextColor(0xFFFFFFFF);
        activity.ratioLabel.setTextColor(0xFF000000);
        activity.isoLabel.setTextColor(0xFFFFFFFF);

        // 设置标志
        CoolCameraMainActivity.isFaceDetect = false;
        CoolCameraMainActivity.isShutterSound = true;
        CoolCameraMainActivity.isLevelVisible = false;
    }
}
