package b.a.b.b.g;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stands for an obfuscated static helper of unknown origin: status-bar setup (o0, n0, D) and
 * putting images into the gallery (i, a).
 */
public class h_2 {
    /** Lays the screen out behind a see-through status bar. */
    public static void o0(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar. */
    public static void n0(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Whether o0 puts content under the status bar (API 21 on), so screens leave room for it. */
    public static boolean D() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Copies the image at src into the gallery as DCIM/dcimFolder/displayName. */
    public static void i(Context context, String src, String displayName, String dcimFolder) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + dcimFolder);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("gallery refused " + displayName);
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                in.transferTo(out);
            }
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), dcimFolder);
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, displayName))) {
                Files.copy(new File(src).toPath(), out);
            }
        }
    }

    /** Asks the media scanner to add the file at path to the gallery. */
    public static void a(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }
}
