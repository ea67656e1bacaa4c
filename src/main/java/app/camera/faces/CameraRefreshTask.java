/*
 * Wraps CameraController.refresh() in a Runnable so it can be handed to anything that runs tasks.
 */
package app.camera.faces;

public class CameraRefreshTask implements Runnable {

    public final CameraController camera;

    public CameraRefreshTask(CameraController camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.refresh();
    }
}
