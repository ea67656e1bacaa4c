/*
 * Forwards each click to the activity's static cycleTimerSetting, which owns the timer-setting
 * cycle; the listener itself keeps no state beyond the activity reference.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

public class MainActionClickListener implements View.OnClickListener{
    private final CoolCameraMainActivity activity;

    public MainActionClickListener(CoolCameraMainActivity coolCameraMainActivity) {
        this.activity = coolCameraMainActivity;
    }

    @Override
    public void onClick(View v) {
        CoolCameraMainActivity.cycleTimerSetting(this.activity);
    }
}
