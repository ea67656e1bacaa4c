/*
 * Reconfigures the main screen when a camera mode is picked on the indicator, branching on
 * CameraFlags.mode. Each handled mode fixes the flash layout, hides the color controls when the
 * zoom bar is visible, shows or hides the video controls and buttons, and picks an aspect ratio.
 * It then sets the application-wide videoMode and extraMode flags to match: videoMode is true only
 * for mode 1, and extraMode is always cleared. A mode value other than 0, 1 or 2 changes nothing.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.state.CameraFlags;

public class IndicatorSelectListener implements IndicatorView.Listener {
    public final CoolCameraMainActivity activity;

    public IndicatorSelectListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeSelected() {
        // The nested checks route mode 0 to the code after the outer if block and mode 1 to the
        // code after the inner one. Mode 2 is handled inside, and any other value returns at once.
        int mode = CameraFlags.mode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    CoolCameraMainActivity.updateFlashLayout(this.activity);
                    this.activity.resetColorTemperature();
                    if (this.activity.isZoomBarVisible()) {
                        this.activity.hideColorControls();
                    }
                    // Here toggleVideoControls is called only while videoControlsShown is set. Mode 1 calls
                    // it only while it is not set.
                    if (this.activity.videoControlsShown) {
                        CoolCameraMainActivity.toggleVideoControls(this.activity);
                    }
                    CoolCameraMainActivity.hideControls(this.activity);
                    // Mode 2 always uses the 4x3 ratio, whatever ratio mode 0 last used.
                    this.activity.setAspectRatio("4x3");
                    CoolCameraApplication.videoMode = false;
                    CoolCameraApplication.extraMode = false;
                    return;
                }
                return;
            }
            CoolCameraMainActivity.updateFlashLayout(this.activity);
            this.activity.resetColorTemperature();
            if (this.activity.isZoomBarVisible()) {
                this.activity.hideColorControls();
            }
            if (this.activity.albumButton != null) {
                this.activity.albumButton.setVisibility(View.GONE);
            }
            if (this.activity.randomFilterButton != null) {
                this.activity.randomFilterButton.setVisibility(View.GONE);
            }
            // The overlay is made visible only when the view exists and isCapturing2 is false.
            // Otherwise its visibility is left as it was.
            if (this.activity.overlayLayout != null && !this.activity.isCapturing2) {
                this.activity.overlayLayout.setVisibility(View.VISIBLE);
            }
            // The toggle is called only while the controls are hidden, so each entry into mode 1
            // ends with them toggled toward shown.
            if (!this.activity.videoControlsShown) {
                CoolCameraMainActivity.toggleVideoControls(this.activity);
            }
            // Entering mode 1 leaves collage mode, hides its indicator and sets preview mode 0 on
            // cameraManager.
            if (this.activity.collageMode) {
                this.activity.collageIndicator.setVisibility(View.GONE);
                this.activity.collageMode = false;
                this.activity.cameraManager.setPreviewMode(0);
            }
            CoolCameraMainActivity.showControls(this.activity);
            // applyVideoSize runs after showControls and before videoMode is set to true.
            CoolCameraMainActivity.applyVideoSize(this.activity);
            CoolCameraApplication.videoMode = true;
            CoolCameraApplication.extraMode = false;
            return;
        }
        // Unlike modes 1 and 2, mode 0 does not call resetColorTemperature.
        CoolCameraMainActivity.updateFlashLayout(this.activity);
        if (this.activity.isZoomBarVisible()) {
            this.activity.hideColorControls();
        }
        if (this.activity.albumButton != null) {
            this.activity.albumButton.setVisibility(View.VISIBLE);
        }
        if (this.activity.randomFilterButton != null) {
            this.activity.randomFilterButton.setVisibility(View.VISIBLE);
        }
        if (this.activity.overlayLayout != null && !this.activity.isCapturing2) {
            this.activity.overlayLayout.setVisibility(View.VISIBLE);
        }
        if (this.activity.videoControlsShown) {
            CoolCameraMainActivity.toggleVideoControls(this.activity);
        }
        CoolCameraMainActivity.showControls(this.activity);
        // The first true flag among isRatioFullScreen, isNormalMode and isRatioSquare picks the
        // ratio. If none is true, the ratio and the videoMode and extraMode flags all keep their
        // previous values.
        if (CoolCameraMainActivity.isRatioFullScreen) {
            this.activity.setAspectRatio("fs");
            CoolCameraApplication.videoMode = false;
            CoolCameraApplication.extraMode = false;
        } else if (CoolCameraMainActivity.isNormalMode) {
            this.activity.setAspectRatio("4x3");
            CoolCameraApplication.videoMode = false;
            CoolCameraApplication.extraMode = false;
        } else if (CoolCameraMainActivity.isRatioSquare) {
            // Both branches apply 1x1. The support check only decides what squareRatioSupported
            // records for the rest of the app.
            if (!this.activity.cameraManager.isRatioSupported("1x1")) {
                CoolCameraApplication.squareRatioSupported = false;
                this.activity.setAspectRatio("1x1");
            } else {
                CoolCameraApplication.squareRatioSupported = true;
                this.activity.setAspectRatio("1x1");
            }
            CoolCameraApplication.videoMode = false;
            CoolCameraApplication.extraMode = false;
        }
    }
}
