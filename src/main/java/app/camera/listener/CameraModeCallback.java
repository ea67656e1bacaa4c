/*
 * Implements CameraModeListener with no methods of its own and only keeps the main activity, which
 * ViewVisibilityAnimatorListener reads through its host field.
 */
package app.camera.listener;

import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.panel.callback.CameraModeListener;

public class CameraModeCallback implements CameraModeListener {
    public final CoolCameraMainActivity activity;

    public CameraModeCallback(CoolCameraMainActivity activity) {
        this.activity = activity;
    }
}
