package app.camera.panel.callback;

// Host of the camera screen's mode panel (the beauty panel's animations reach the screen through it).
public interface CameraModeListener {
}
