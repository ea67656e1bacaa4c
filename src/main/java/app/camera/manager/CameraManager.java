package app.camera.manager;

import android.hardware.Camera;

import app.camera.faces.CameraController;

/**
 * The camera session of the camera screen: its controller, restarts and what the camera supports.
 */
public class CameraManager {
    public final CameraController cameraController;

    public CameraManager(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    public void restartCamera() {
        cameraController.closeCamera();
        cameraController.openCamera();
    }

    public void release() {
        cameraController.closeCamera();
    }

    // mode: "flash_off", "flash_auto", "flash_on" or "flash_torch"
    public boolean isFlashModeSupported(String mode) {
        Camera device = cameraController.device;
        return device != null && device.getParameters().getSupportedFlashModes() != null
                && device.getParameters().getSupportedFlashModes().contains(mode.substring(6));
    }

    // 0 the whole preview, 1 collage cells
    public void setPreviewMode(int mode) {
    }

    // "1x1": a square preview size
    public boolean isRatioSupported(String ratio) {
        Camera device = cameraController.device;
        if (device != null) {
            for (Camera.Size size : device.getParameters().getSupportedPreviewSizes()) {
                if (size.width == size.height) {
                    return true;
                }
            }
        }
        return false;
    }
}
