package lib.common.core.utils.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.listener.BitmapUtils;
import app.camera.listener.CameraUtils;
import app.effect.resource.BeautyResource;
import app.effect.resource.EffectResource;
import app.galdarix.ImageUtils;
import app.util.helper.CommonHelpers;
import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static app helpers: build-variant checks, gallery saves, image decoding, store and share.
 */
public class AppUtils {

    /*
     * Package checks. The code serves a family of sibling builds and asks which one it runs as.
     * Only this build's name, cool.s20.camera, is known; it is the free build that the paid gates
     * apply to: its purchase-gated saves and ads (isOs16Camera), bubble locks (isFreeVersion),
     * prime items (isPrimePackage) and share ads (supportsShareAd). Every other check answers false.
     */
    static final String THIS_BUILD = "cool.s20.camera";

    /**
     * Looks bundled in assets as effects/res/<name>.zip and beauty/res/<name>.zip, unpacked into
     * LocalEffect by EffectFileUtils.unpackBundledEffects. "none" is the plain look.
     */
    public static List<EffectResource> effectResources = new ArrayList<>();
    public static List<BeautyResource> beautyResources = new ArrayList<>();

    static {
        effectResources.add(new EffectResource("none", 0, "none", null));
        CommonHelpers.addBeautyResource("soft", 0, "soft", null, beautyResources);
    }

    public static boolean isOs16Camera(String packageName) {
        return THIS_BUILD.equals(packageName);
    }

    public static boolean isFreeVersion(String packageName) {
        return THIS_BUILD.equals(packageName);
    }

    public static boolean isPrimePackage(String packageName) {
        return THIS_BUILD.equals(packageName);
    }

    public static boolean supportsShareAd(String packageName) {
        return THIS_BUILD.equals(packageName);
    }

    public static boolean isOneS24Camera(String packageName) { return false; }
    public static boolean isCoolMiCamera(String packageName) { return false; }
    public static boolean isOneS10Camera(String packageName) { return false; }
    public static boolean isS24Camera(String packageName) { return false; }
    public static boolean isSCamera2(String packageName) { return false; }
    public static boolean isMixCamera(String packageName) { return false; }
    public static boolean isOneHwCamera(String packageName) { return false; }
    public static boolean isPhotoEditor(String packageName) { return false; }
    public static boolean isOs14Camera(String packageName) { return false; }
    public static boolean isS9Camera(String packageName) { return false; }
    public static boolean isArtistCamEditor(String packageName) { return false; }
    public static boolean isCujiCam(String packageName) { return false; }
    public static boolean isCutBgPackage(String packageName) { return false; }
    public static boolean isLitePackage(String packageName) { return false; }
    public static boolean isBasicPackage(String packageName) { return false; }
    public static boolean isStandardPackage(String packageName) { return false; }
    public static boolean isMusicAppPackage(String packageName) { return false; }
    public static boolean isAudioSharePackage(String packageName) { return false; }
    public static boolean isVideoDownloaderPackage(String packageName) { return false; }
    public static boolean isSongDownloaderPackage(String packageName) { return false; }
    public static boolean isFileManagerPackage(String packageName) { return false; }
    public static boolean isMusicPlayerPackage(String packageName) { return false; }
    public static boolean isAudioSaverPackage(String packageName) { return false; }
    public static boolean isKnownPackage(String packageName) { return false; }
    public static boolean isAllowedPackage(String packageName) { return false; }
    public static boolean isArtPackage(String packageName) { return false; }
    public static boolean isPosterPackage(String packageName) { return false; }
    public static boolean usesArtCamShare(String packageName) { return false; }
    public static boolean finishesAfterSave(String packageName) { return false; }

    // Hidden strings stay hidden: the text comes back as it was given.
    public static String decodeString(String text) {
        return text;
    }

    public static boolean savePngToGallery(Context context, Bitmap bitmap, String fileName, String dcimFolder) {
        return saveToGallery(context, bitmap, fileName, dcimFolder, Bitmap.CompressFormat.PNG, "image/png");
    }

    public static boolean saveJpgToGallery(Context context, Bitmap bitmap, String fileName, String dcimFolder) {
        return saveToGallery(context, bitmap, fileName, dcimFolder, Bitmap.CompressFormat.JPEG, "image/jpeg");
    }

    /**
     * Writes DCIM/<dcimFolder>/<fileName> (DCIM itself for a null folder): through MediaStore on
     * Android 10 and later, as a scanned file below that.
     */
    static boolean saveToGallery(Context context, Bitmap bitmap, String fileName, String dcimFolder, Bitmap.CompressFormat format, String mimeType) {
        String dir = dcimFolder == null ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_DCIM + File.separator + dcimFolder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                return bitmap.compress(format, 100, out);
            } catch (IOException e) {
                return false;
            }
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), fileName);
        file.getParentFile().mkdirs();
        boolean saved = CameraUtils.saveBitmap(bitmap, file.getPath(), format);
        if (saved) {
            scanMediaFile(context, file.getPath());
        }
        return saved;
    }

    /**
     * Save sizes for a w x h image: "Original" as it is, "Middle" at 3/4 and "Normal" at 1/2 of each
     * side, e.g. 1080x720, 810x540, 540x360.
     */
    public static ArrayList<ImageSize> getSizeOptions(Resources res, int width, int height) {
        ArrayList<ImageSize> sizes = new ArrayList<>();
        sizes.add(new ImageSize(width, height, "Original"));
        sizes.add(new ImageSize(width * 3 / 4, height * 3 / 4, "Middle"));
        sizes.add(new ImageSize(width / 2, height / 2, "Normal"));
        return sizes;
    }

    // Without a known size, the file's own upright size is used.
    public static ArrayList<ImageSize> getSizeOptionsFromFile(Context context, Resources res, String path, int width, int height) {
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapUtils.decodeFile(context, path, options);
            boolean turned = ImageUtils.getExifRotation(context, path) % 180 != 0;
            width = turned ? options.outHeight : options.outWidth;
            height = turned ? options.outWidth : options.outHeight;
        }
        return getSizeOptions(res, width, height);
    }

    // The quality stored for a save is the name of the size chosen.
    public static String getQualityName(ImageSource source) {
        return source.getSize().getName();
    }

    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return ImageUtils.loadBitmap(context, path);
    }

    public static Bitmap decodeExternalBitmap(Context context, String path) {
        return decodeExternalBitmapSampled(context, path, new BitmapFactory.Options());
    }

    // Decodes through the content resolver and turns the image upright by its EXIF orientation.
    public static Bitmap decodeExternalBitmapSampled(Context context, String path, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapUtils.decodeFile(context, path, options);
        return bitmap == null ? null : ImageUtils.rotateBitmap(ImageUtils.getExifRotation(context, path), bitmap);
    }

    // The gallery's content Uri for a file path, or a file Uri when the gallery does not list it.
    public static Uri getImageUri(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
    }

    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static void scrollToItem(RecyclerView recyclerView, int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    // Kept in the default preferences under the frame folder.
    public static void saveFrameSelection(String frameFolder, int position) throws ReflectiveOperationException {
        PreferenceManager.getDefaultSharedPreferences(BitmapUtils.appContext()).edit().putInt(frameFolder, position).apply();
    }

    public static void openStorePage(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void shareImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, getImageUri(activity, path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // Runs before a placement ad; the ads themselves come from the ad helper, so nothing is set up.
    public static void prepareAd(Activity activity) {
    }

    // Locked items ask for the prime screen, which the home screen opens for unpaid users.
    public static void showPrimeDialog(Activity activity, int from) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
    }
}
