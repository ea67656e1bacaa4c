package app.camera.listener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.ChatMessage;
import app.tools.FileIOUtils;
import lib.common.core.utils.helper.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers for bitmaps, screen sizes and files, shared by many screens.
 */
public class BitmapUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // The top and bottom bars frame a square work area, so they are as wide as the screen.
    public static int getTopBarHeight() {
        return getScreenWidth();
    }

    // The running application, for the helpers that are called without a Context.
    public static Context appContext() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        return Bitmap.createBitmap(source, x, y, width, height);
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Fits the picture inside width by height, keeping its shape.
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        float scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        return Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least reqWidth by
     * reqHeight, e.g. 4000x3000 toward 540x960 decodes at 1/2. No EXIF rotation is applied.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(context, path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return decodeFile(context, path, options);
    }

    // Reads through the content resolver, so gallery files outside the app's folders open on
    // Android 10 and later too.
    public static Bitmap decodeFile(Context context, String path, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(AppUtils.getImageUri(context, path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return CameraUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveJpg(Bitmap bitmap, String path) {
        return CameraUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static void unzip(String zipPath, String dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                }
            }
        }
    }

    public static void copyFile(String src, String dst) throws IOException {
        new File(dst).getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static String getStoragePath(Context context, String dirName) {
        return new File(context.getFilesDir(), dirName).getAbsolutePath();
    }

    public static void createFile(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        new File(dir, name).createNewFile();
    }

    public static String readFile(String dir, String name) {
        return FileIOUtils.readString(new File(dir, name).getPath());
    }

    /**
     * The chat file holds a JSON array, oldest entry last, of {"time", "content", "type" (0 sent,
     * 1 received), "unread"}. Text that does not parse gives the entries read so far.
     */
    public static List<ChatMessage> parseChatMessages(String data) {
        List<ChatMessage> messages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ChatMessage message = new ChatMessage();
                message.time = item.optString("time");
                message.content = item.optString("content");
                message.type = item.optInt("type");
                message.seen = item.optBoolean("unread");
                messages.add(message);
            }
        } catch (JSONException ignored) {
        }
        return messages;
    }

    public static boolean isPosterPackage(String packageName) {
        return AppUtils.isPosterPackage(packageName);
    }
}
