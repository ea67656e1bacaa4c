/*
 * Applies a starting exposure compensation when run, then shows the exposure controls. It reaches
 * the camera controller through the activity's camera manager and does nothing when there is no
 * controller. The new value is added to the controller's current compensation under a lock on the
 * controller and only while it is open; failures surface as a toast. The seek bar and button
 * states are updated afterwards even when setting the camera fails or no parameters are returned.
 */
package app.camera.listener;

import android.view.View;
import android.widget.Toast;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

import app.camera.faces.CameraController;
import app.util.helper.CommonHelpers;
import app.toast.ToastUtils;

public class ExposureInitRunnable implements Runnable {

    private final int compensation;
    private final CoolCameraMainActivity activity;

    public ExposureInitRunnable(CoolCameraMainActivity coolCameraMainActivity, int compensation) {
        this.activity = coolCameraMainActivity;
        this.compensation = compensation;
    }

    @Override
    public void run() {

        // Either link in the chain may be null, and both cases end the run without touching the
        // UI.
        CameraController facesCamera = null;
        if (this.activity.cameraManager != null) {
            facesCamera = this.activity.cameraManager.cameraController;
        }
        if (facesCamera != null) {
            CameraController.CameraParameters parameters = facesCamera.getParameters();
            if (parameters != null) {
                // Zero is treated as the default: 6 is added to the current value and the seek bar
                // is set to 6. For example, a current value of -2 gives 4 with progress 6, while a
                // compensation of 3 gives 1 with progress 3.
                if (this.compensation == 0) {
                    // Locking on the controller and rechecking opened inside the lock avoids
                    // setting exposure on a camera that was closed since the parameters were read.
                    synchronized (facesCamera) {
                        if (facesCamera.opened) {
                            try {
                                facesCamera.setExposureCompensation(parameters.exposureCompensation + 6);
                            } catch (RuntimeException e) {
                                try {
                                    ToastUtils.makeText(this.activity, this.activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation), Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    this.activity.exposureSeekBar.setProgress(6);
                } else {
                    synchronized (facesCamera) {
                        if (facesCamera.opened) {
                            try {
                                facesCamera.setExposureCompensation(parameters.exposureCompensation + this.compensation);
                            } catch (RuntimeException e) {
                                try {
                                    ToastUtils.makeText(this.activity, this.activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation), Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    this.activity.exposureSeekBar.setProgress(this.compensation);
                }
            }
            // These visibility and color changes sit outside the parameters check, so the controls
            // appear whenever a controller exists.
            this.activity.exposureButton.setSelected(true);
            this.activity.exposureButton.setImageResource(R.drawable.ic_led_on);
            CommonHelpers.setButtonColor(this.activity, R.color.cool_s20_accent_color, this.activity.exposureButton);
            this.activity.exposureSeekBar.setVisibility(View.VISIBLE);
            this.activity.settingsButton.setVisibility(View.INVISIBLE);
            this.activity.exposureIcon.setVisibility(View.VISIBLE);
            this.activity.adjustIcon.setVisibility(View.VISIBLE);
        }
    }
}
