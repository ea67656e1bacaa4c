package app.camera.panel.callback;

// Host of the camera screen's settings (More) panel.
public interface CameraSettingListener {
}
