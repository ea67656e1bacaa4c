package d.s.e.b.a;

import android.graphics.Bitmap;

/**
 * Stands for ML Kit's InputImage (obfuscated copy). The stand-in detectors answer in the bitmap's
 * own pixel frame, which is how every caller reads masks and contour points; the rotation is not
 * applied.
 */
public class a {
    public final Bitmap bitmap;

    private a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static a a(Bitmap bitmap, int rotationDegrees) {
        return new a(bitmap);
    }
}
