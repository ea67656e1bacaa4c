/*
 * Holds the camera main activity for a TakePhotoButton state listener; no callback methods are
 * declared in this class.
 */
package app.camera.listener;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.module.TakePhotoButton;

public class CameraMainTouchListener implements TakePhotoButton.StateListener {
    public final CoolCameraMainActivity activity;

    public CameraMainTouchListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }
}
