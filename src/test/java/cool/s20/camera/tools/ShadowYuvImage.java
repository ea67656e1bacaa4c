package cool.s20.camera.tools;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the JPEG encoder behind android.graphics.YuvImage.compressToJpeg, which Robolectric
 * lacks (the native call gives nothing): the NV21 bytes inside the asked rectangle, read as JPEG's
 * full-range YCbCr, become a JPEG of the asked quality. Registered for every test and the start in
 * src/test/resources/robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    // offsets: where the rectangle starts in the Y and in the VU plane; strides: their row lengths.
    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
            int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        if (format != ImageFormat.NV21) {
            return false;
        }
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = yuv[offsets[0] + y * strides[0] + x] & 255;
                int c = offsets[1] + y / 2 * strides[1] + x / 2 * 2;
                int v = (yuv[c] & 255) - 128, u = (yuv[c + 1] & 255) - 128;
                argb[y * width + x] = 0xFF000000 | clamp(l + 1.402 * v) << 16 | clamp(l - 0.344136 * u - 0.714136 * v) << 8
                        | clamp(l + 1.772 * u);
            }
        }
        ShadowSceneCamera.jpeg(argb, width, height, quality, stream);
        return true;
    }

    static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
