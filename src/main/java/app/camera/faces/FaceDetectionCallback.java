/*
 * Adapts the Android Camera face-detection callback to CameraController's types. Each Camera.Face
 * is converted to a CameraController.Face that keeps its score and rect. When a FaceListener is
 * set, the converted array is stored in the static CameraPreview.detectedFaces and passed to that
 * listener.
 */
package app.camera.faces;

import android.hardware.Camera;

import app.preview.CameraPreview;

public class FaceDetectionCallback implements Camera.FaceDetectionListener {

    public final CameraController.FaceListener listener;

    public FaceDetectionCallback(CameraController camera, CameraController.FaceListener faceListener) {
        listener = faceListener;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        try {
            int length = faces.length;
            CameraController.Face[] converted = new CameraController.Face[length];
            for (int i = 0; i < faces.length; i++) {
                converted[i] = new CameraController.Face(faces[i].score, faces[i].rect);
            }
            CameraController.FaceListener faceListener = listener;
            // Without a listener the converted array is discarded, and detectedFaces keeps its
            // previous value.
            if (faceListener != null) {
                // Publish a copy of the latest detected faces for the preview.
                System.arraycopy(converted, 0, CameraPreview.detectedFaces = new CameraController.Face[length], 0, length);
                faceListener.onFaceDetection(CameraPreview.detectedFaces);
            }
        } catch (Exception e) {
        }
    }
}
