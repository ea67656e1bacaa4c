/*
 * Implements CameraSettingListener with no methods of its own and only holds the main activity
 * passed to its constructor.
 */
package app.camera.listener;

import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.panel.callback.CameraSettingListener;

public class CameraSettingCallback implements CameraSettingListener {
    public final CoolCameraMainActivity activity;

    public CameraSettingCallback(CoolCameraMainActivity activity) {
        this.activity = activity;
    }
}
