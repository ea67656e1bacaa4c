package app.camera.faces;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CoolCameraApplication;

import app.camera.listener.CameraSettingsFragment;
import app.camera.listener.CameraUtils;
import app.preview.CameraPreview;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

/**
 * The camera the camera screen works through (android.hardware.Camera): opens and closes it, sets
 * flash, zoom, exposure and scene, takes pictures, records video and reports faces.
 */
public class CameraController {
    // Takes the detected faces (published to CameraPreview.detectedFaces).
    public interface FaceListener {
        void onFaceDetection(Face[] faces);
    }

    public static class Face {
        public final Rect rect;

        public Face(int score, Rect rect) {
            this.rect = rect;
        }
    }

    public static class CameraParameters {
        public int exposureCompensation;
    }

    /**
     * The choices applied each time the camera opens: flash, scene (night and HDR override it),
     * picture quality, anti-banding.
     */
    public static class Settings {
        public boolean rememberFlash = true, hdr, night;
        public String flashMode = "flash_off", scene = "auto";

        // Reads the saved choices again.
        public void refresh() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance);
            flashMode = prefs.getString("preference_flash", "flash_off");
            scene = prefs.getString("preference_scene", "auto");
            night = prefs.getBoolean("preference_photo_night_scene", false);
        }

        public void reset() {
            flashMode = "flash_off";
            scene = "auto";
            hdr = night = false;
        }
    }

    public Camera device;
    // 0 rear, 1 front
    public int cameraId;
    public int zoomStep, focusStep;
    public final Settings settings = new Settings();
    // zoomLens: the second rear camera is in use (3x with "preference_photo_zoom_lens").
    public boolean isRunning, opened, zoomLens;
    public FaceListener faceListener;
    public int[] videoSize = {1280, 720};
    public MediaRecorder recorder;
    public String videoPath;
    // Told the path of each finished video.
    public Consumer<String> onVideoSaved;

    public synchronized void openCamera() {
        try {
            device = Camera.open(cameraId == 0 && zoomLens ? zoomLensId() : cameraId);
        } catch (RuntimeException e) {
            // Busy or absent: the camera stays closed.
            return;
        }
        opened = true;
        CameraUtils.cameraId = cameraId;
        // The settings screen offers face detection only for a camera that finds faces.
        CameraSettingsFragment.faceDetectionSupported = device.getParameters().getMaxNumDetectedFaces() > 0;
        refresh();
        device.setPreviewCallback((data, camera) -> {
            // Frames of a held shutter are kept for the burst save.
            if (CoolCameraApplication.burstCapturing) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                CoolCameraApplication.frameWidth = size.width;
                CoolCameraApplication.frameHeight = size.height;
                CoolCameraApplication.burstFrames.add(new YuvImage(data, android.graphics.ImageFormat.NV21, size.width, size.height, null));
            }
        });
        device.setFaceDetectionListener(new FaceDetectionCallback(this, faceListener));
        device.startPreview();
        isRunning = true;
        if (PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance).getBoolean("preference_face_detection", false)
                && CameraSettingsFragment.faceDetectionSupported) {
            new StartFaceDetectTask(this).run();
        }
    }

    public synchronized void closeCamera() {
        if (device != null) {
            new StopFaceDetectTask(this).run();
            CameraPreview.detectedFaces = null;
            device.setPreviewCallback(null);
            device.release();
            device = null;
        }
        opened = isRunning = false;
    }

    public void stopPreview() {
        if (device != null) {
            device.stopPreview();
        }
        isRunning = false;
    }

    // Keeps the flash choice only when asked to; the settings are applied at the next open.
    public void applySettings(boolean rememberFlash) {
        settings.refresh();
        if (!rememberFlash) {
            settings.flashMode = "flash_off";
        }
    }

    // Applies the settings to the open camera.
    public synchronized void refresh() {
        if (device == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance);
        Camera.Parameters p = device.getParameters();
        setIfSupported(p, "flash-mode", settings.flashMode.substring(6));
        setIfSupported(p, "scene-mode", settings.hdr ? "hdr" : settings.night ? "night" : settings.scene);
        setIfSupported(p, "antibanding", prefs.getString("preference_antibanding", "auto").toLowerCase());
        // Picture quality: high is the largest size, medium the middle one, low the smallest.
        List<Camera.Size> sizes = p.getSupportedPictureSizes();
        if (sizes != null && !sizes.isEmpty()) {
            String quality = prefs.getString(cameraId == 0 ? "rear_camera_resolution" : "front_camera_resolution", "_medium");
            sizes.sort((a, b) -> b.width * b.height - a.width * a.height);
            Camera.Size size = sizes.get(quality.endsWith("_high") ? 0 : quality.endsWith("_low") ? sizes.size() - 1 : sizes.size() / 2);
            p.setPictureSize(size.width, size.height);
        }
        device.setParameters(p);
    }

    static void setIfSupported(Camera.Parameters p, String key, String value) {
        String supported = p.get(key + "-values");
        if (supported != null && ("," + supported + ",").contains("," + value + ",")) {
            p.set(key, value);
        }
    }

    public CameraParameters getParameters() {
        if (device == null) {
            return null;
        }
        CameraParameters parameters = new CameraParameters();
        parameters.exposureCompensation = device.getParameters().getExposureCompensation();
        return parameters;
    }

    public void setExposureCompensation(int value) {
        Camera.Parameters p = device.getParameters();
        p.setExposureCompensation(value);
        device.setParameters(p);
    }

    // "flash_off", "flash_auto", "flash_on" or "flash_torch".
    public synchronized void setFlashMode(String mode) {
        settings.flashMode = mode;
        refresh();
    }

    public synchronized void setZoom(int step) {
        if (step == 0) {
            switchLens(false);
        }
        if (device != null && device.getParameters().isZoomSupported()) {
            Camera.Parameters p = device.getParameters();
            zoomStep = Math.min(step, p.getMaxZoom());
            p.setZoom(zoomStep);
            device.setParameters(p);
        }
    }

    // Zooms to the step whose ratio is nearest zoom / 10 (30: 3x).
    public void setFocusZoom(int zoom) {
        focusStep = zoom;
        if (zoom > 10 && switchLens(true)) {
            return;
        }
        if (device != null && device.getParameters().isZoomSupported()) {
            List<Integer> ratios = device.getParameters().getZoomRatios();
            int best = 0;
            for (int i = 0; i < ratios.size(); i++) {
                if (Math.abs(ratios.get(i) - zoom * 10) < Math.abs(ratios.get(best) - zoom * 10)) {
                    best = i;
                }
            }
            setZoom(best);
        }
    }

    // With "preference_photo_zoom_lens" on and a second rear camera, 3x opens that camera and 1x the
    // first again; false leaves the zoom to the camera in use.
    synchronized boolean switchLens(boolean zoom) {
        if (cameraId != 0 || zoomLensId() < 0 || zoom && !PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance)
                .getBoolean("preference_photo_zoom_lens", false)) {
            return false;
        }
        if (zoom != zoomLens) {
            zoomLens = zoom;
            closeCamera();
            openCamera();
        }
        return zoom;
    }

    // The second rear-facing camera, -1 when there is none.
    static int zoomLensId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rear = 0;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && ++rear == 2) {
                return id;
            }
        }
        return -1;
    }

    public void takePicture(boolean shutterSound, Camera.PictureCallback jpeg) {
        device.enableShutterSound(shutterSound);
        device.takePicture(null, null, jpeg);
    }

    // captureRate above 0 records a time lapse (no sound) played at the normal rate.
    public synchronized void startVideoRecording(String path, double captureRate) throws IOException {
        device.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(device);
        if (captureRate <= 0) {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoSize(videoSize[0], videoSize[1]);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (captureRate <= 0) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setCaptureRate(captureRate);
        }
        recorder.setOutputFile(path);
        videoPath = path;
        recorder.prepare();
        recorder.start();
    }

    public synchronized void stopVideoRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // Stopped at once: no video was written.
        }
        recorder.release();
        recorder = null;
        if (device != null) {
            device.lock();
        }
        if (onVideoSaved != null) {
            onVideoSaved.accept(videoPath);
        }
    }
}
