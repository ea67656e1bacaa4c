package d.s.e.b.b;

import java.util.concurrent.Executor;

/**
 * Stands for ML Kit's FaceDetectorOptions (obfuscated copy): landmark, contour, classification
 * and performance modes, tracking, minimum face size (share of the image width), executor. The
 * stand-in detector reads the contour mode (2 = all contours) and the minimum face size.
 */
public class c_2 {
    public final int b;
    public final float f;

    public c_2(int landmarkMode, int contourMode, int classificationMode, int performanceMode,
               boolean tracking, float minFaceSize, Executor executor) {
        this.b = contourMode;
        this.f = minFaceSize;
    }
}
