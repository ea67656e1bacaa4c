/*
 * Static helpers that forward to other classes: dp conversion, a face detector factory, a toast
 * factory and a byte pass-through.
 */
package app.feedback;

import android.content.Context;

import com.google.mlkit.vision.face.FaceDetector;

import app.banner.util.BannerUtils;
import app.toast.ToastUtils;

public class DensityUtils {

    public static int dpToPx(float dp) {
        return BannerUtils.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25, then 26.75, then 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Hidden data stays hidden: the bytes come back as they were given.
    public static byte[] decodeBytes(byte[] data) {
        return data;
    }

    public static FaceDetector createFaceDetector(d.s.e.b.b.c_2 options) {
        return new FaceDetector(options);
    }

    public static ToastUtils makeToast(Context context, String text, int duration) {
        return ToastUtils.makeText(context, text, duration);
    }
}
