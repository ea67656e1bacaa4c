package app.camera.state;

/**
 * Tells whether the camera with the given id is busy, which holds back the settings' store link
 * and rating dialog. No camera is held busy here.
 */
public class StateChecker {
    public static boolean isActive(int cameraId) {
        return false;
    }
}
