package d.s.e.b.b;

import android.graphics.PointF;

import java.util.List;

/**
 * Stands for ML Kit's FaceContour (obfuscated copy): b = its points.
 */
public class b_2 {
    public final List<PointF> b;

    public b_2(List<PointF> points) {
        this.b = points;
    }
}
