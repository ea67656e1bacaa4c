/*
 * Passes the home screen activity to PermissionResultListener, which holds all the handling;
 * nothing is overridden here.
 */
package app.camera.listener;

import com.camera.function.main.ui.CameraHomePageActivity;

/**
 * PermissionResultListener for the camera permission.
 */
public class CameraPermissionResultListener extends PermissionResultListener {
    public CameraPermissionResultListener(CameraHomePageActivity activity) {
        super(activity);
    }
}
