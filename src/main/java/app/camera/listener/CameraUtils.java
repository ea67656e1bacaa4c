package app.camera.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.feedback.DensityUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static camera-side helpers. The general ones hand over to BitmapUtils.
 */
public class CameraUtils {
    public static boolean initialized;
    // The camera in use, kept by the camera screen: 0 rear, 1 front.
    public static int cameraId;

    public static int getCameraId() {
        return cameraId;
    }

    // Preview sizes are landscape, so a preview this tall fills the width of a portrait screen.
    public static int getMinPreviewHeight() {
        return BitmapUtils.getScreenWidth();
    }

    // No camera id is held back from the settings' share and rate items.
    public static boolean isCameraUnavailable(int cameraId) {
        return false;
    }

    // Settings choices are reported to no analytics service in this build.
    public static void trackSetting(Context context, String label) {
    }

    public static int getScreenWidth() {
        return BitmapUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return BitmapUtils.getScreenHeight();
    }

    public static int scaleDp(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static Bitmap captureView(View view) {
        return BitmapUtils.captureView(view);
    }

    // With recycle set, the source is freed once the crop is a separate bitmap.
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        Bitmap cropped = BitmapUtils.cropBitmap(source, x, y, width, height);
        if (recycle && cropped != source) {
            source.recycle();
        }
        return cropped;
    }

    public static void unzip(String zipPath, String dir) throws IOException {
        BitmapUtils.unzip(zipPath, dir);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap blur(Bitmap bitmap, float radius) {
        return applyFilter(bitmap, Math.round(radius), true);
    }

    /**
     * Box blur: each pixel becomes the mean of the pixels within radius along its row, then along
     * its column, edges repeated. With reuse a mutable source is blurred in place; otherwise a copy
     * is blurred.
     */
    public static Bitmap applyFilter(Bitmap source, int radius, boolean reuse) {
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, w, h, radius, 1, w);
        blurLines(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // count lines of length pixels each; pixels of a line lie step apart, lines lie lineStep apart.
    static void blurLines(int[] pixels, int length, int count, int radius, int step, int lineStep) {
        int[] line = new int[length];
        int n = radius * 2 + 1;
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[base + i * step];
            }
            int[] sum = new int[4];
            for (int k = -radius; k <= radius; k++) {
                add(sum, line[Math.max(0, Math.min(length - 1, k))], 1);
            }
            for (int i = 0; i < length; i++) {
                pixels[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, line[Math.max(0, i - radius)], -1);
                add(sum, line[Math.min(length - 1, i + radius + 1)], 1);
            }
        }
    }

    static void add(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * (color >>> (24 - c * 8) & 0xFF);
        }
    }

    public static void openAppSettings() throws ReflectiveOperationException {
        Context context = BitmapUtils.appContext();
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String capitalize(String text) {
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
