package app.camera.state;

/**
 * Camera state shared by the camera screen's listeners.
 */
public class CameraFlags {
    // 0 photo, 1 video, 2 the third mode
    public static int mode;
    public static int lastCameraMode;
    public static int indicatorSelectIndex;
    // 1 or 2, the camera API in use
    public static int apiVersion;
    public static boolean previewReady;
    public static boolean restartPending;
}
