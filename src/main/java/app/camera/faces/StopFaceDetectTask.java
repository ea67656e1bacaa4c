/*
 * Stops face detection on the controller's device. Any exception the call throws is swallowed, so
 * run() never fails.
 */
package app.camera.faces;

public class StopFaceDetectTask implements Runnable {

    public final CameraController camera;

    public StopFaceDetectTask(CameraController camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        try {
            camera.device.stopFaceDetection();
        } catch (Exception unused) {
        }
    }
}
