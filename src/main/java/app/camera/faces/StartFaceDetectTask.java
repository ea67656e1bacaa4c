/*
 * Starts face detection on the controller's device. Any exception the call throws is swallowed, so
 * run() never fails.
 */
package app.camera.faces;

public class StartFaceDetectTask implements Runnable {

    public final CameraController camera;

    public StartFaceDetectTask(CameraController camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        try {
            camera.device.startFaceDetection();
        } catch (Exception unused) {
        }
    }
}
