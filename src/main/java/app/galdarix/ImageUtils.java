/*
 * Decodes image paths into bitmaps, shrinking very large ones by a power-of-two sample size and
 * turning them upright from their EXIF orientation; it also reports network availability. On
 * Android 10 (Q) and later, paths containing the app's package name are read straight from the
 * file, while others go through AppUtils helpers; earlier versions read every path as a file.
 * getExifRotation turns the orientation tag into degrees and rotateBitmap applies them, returning
 * the input unchanged if the copy fails. The class also holds static ad-state flags and hook
 * methods, such as onAdClosed, which AdHelper calls.
 */
package app.galdarix;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import lib.common.core.utils.helper.AppUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;

public class ImageUtils {

    public static final String encodedStringC = AppUtils.decodeString("");
    public static final String encodedStringD = AppUtils.decodeString("");
    public static final String encodedStringE = AppUtils.decodeString("");
    public static final String encodedStringF = AppUtils.decodeString("");
    public static final String encodedStringG = AppUtils.decodeString("");
    public static final String encodedStringH = AppUtils.decodeString("");
    public static final String encodedStringI = AppUtils.decodeString("");
    public static final String encodedStringJ = AppUtils.decodeString("");
    public static final String encodedStringK = AppUtils.decodeString("");
    public static final String encodedStringL = AppUtils.decodeString("");
    public static final String encodedStringM = AppUtils.decodeString("");

    /**
     * Declared volatile so a write made on one thread is visible to reads on other threads.
     */
    public static volatile boolean adsVisible = false;

    static {
        new ArrayList<>();
    }

    public static boolean isAdShowing() {
        return false;
    }

    public static void onAdShown() {
    }

    /**
     * AdHelper's interstitial listener calls this both when an ad is shown and when it is closed.
     */
    public static void onAdClosed() {
    }

    public static void prepareShareAd() {
    }

    public static boolean skipExitDialog;

    public static boolean adsDisabled = false;
    public static void resetState() {
    }

    public static boolean adsShown = false;
    public static void resetCounters() {
    }

    public static int sampleCounter;
    public static boolean adsLoaded;
    /**
     * Returns null for a null input or when decoding throws any Exception or OutOfMemoryError.
     * Bounds are read first, then a tier is chosen by testing width or height against ranges in
     * order, so the first matching range wins even if the other side is larger. Example:
     * 4000x12000 matches the first tier through its width and gets inSampleSize 2, not 8.
     */
    public static Bitmap loadScaledBitmap(Context context, String input) {
        Bitmap resizedBitmap = null;
        try {
            if (input != null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Only outWidth and outHeight are filled, with no pixels allocated; the same
                // Options object is reused below, so each tier clears this flag before the real
                // decode.
                opt.inJustDecodeBounds = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later, a path containing the package name is read as a file; other
                    // paths are passed to AppUtils with the same Options object.
                    if (input.contains(context.getPackageName())){
                        BitmapFactory.decodeFile(input, opt);
                    }else{
                        AppUtils.decodeExternalBitmapSampled(context, input, opt);
                    }
                }else{
                    BitmapFactory.decodeFile(input, opt);
                }
                // 3500 to 4999 on either side gives inSampleSize 2, so a 4000x3000 image decodes
                // at about 2000x1500.
                if ((opt.outWidth >= 3500 && opt.outWidth < 5000) || (opt.outHeight >= 3500 && opt.outHeight < 5000)) {
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = 2;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (input.contains(context.getPackageName())){
                            Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                            resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                        }else{
                            // External images on Q and later are returned as AppUtils produces
                            // them; getExifRotation is not applied on this path.
                            resizedBitmap= AppUtils.decodeExternalBitmapSampled(context, input, opt);
                        }
                    }else {
                        Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                        resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                    }
                } else if ((opt.outWidth >= 5000 && opt.outWidth < 10000) || (opt.outHeight >= 5000 && opt.outHeight < 10000)) {
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = 4;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (input.contains(context.getPackageName())){
                            Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                            resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                        }else{
                            resizedBitmap= AppUtils.decodeExternalBitmapSampled(context, input, opt);
                        }
                    }else {
                        Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                        resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                    }
                }else if ((opt.outWidth >= 10000 && opt.outWidth < 20000) || (opt.outHeight >= 10000 && opt.outHeight < 20000)) {
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = 8;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (input.contains(context.getPackageName())){
                            Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                            resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                        }else{
                            resizedBitmap= AppUtils.decodeExternalBitmapSampled(context, input, opt);
                        }
                    }else {
                        Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                        resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                    }
                }else if (opt.outWidth < 20000 && opt.outHeight < 20000){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (input.contains(context.getPackageName())){
                            Bitmap decoded = BitmapFactory.decodeFile(input);
                            resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                        }else{
                            resizedBitmap= AppUtils.decodeExternalBitmap(context, input);
                        }
                    }else {
                        Bitmap decoded = BitmapFactory.decodeFile(input);
                        resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                    }
                } else {
                    opt.inJustDecodeBounds = false;
                    opt.inSampleSize = 16;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (input.contains(context.getPackageName())){
                            Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                            resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                        }else{
                            resizedBitmap= AppUtils.decodeExternalBitmapSampled(context, input, opt);
                        }
                    }else {
                        Bitmap decoded = BitmapFactory.decodeFile(input, opt);
                        resizedBitmap = rotateBitmap(getExifRotation(context, input), decoded);
                    }
                }
            }
        } catch (final Exception | OutOfMemoryError ignored) {

        }
        return resizedBitmap;
    }

    public static boolean adsHidden = false;
    /**
     * Decodes at full size, with the same split between app-owned and external paths as
     * loadScaledBitmap but no downsampling. A large image can throw OutOfMemoryError, which is
     * caught and gives null. A null input also ends in null, because the contains call throws
     * inside the try.
     */
    public static Bitmap loadBitmap(Context context, String input) {
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (input.contains(context.getPackageName())){
                    bitmap = BitmapFactory.decodeFile(input);
                    bitmap = rotateBitmap(getExifRotation(context, input), bitmap);
                }else{
                    bitmap= AppUtils.decodeExternalBitmap(context, input);
                }
            }else {
                bitmap = BitmapFactory.decodeFile(input);
                bitmap = rotateBitmap(getExifRotation(context, input), bitmap);
            }
        } catch (final Exception | OutOfMemoryError ignored) {

        }
        return bitmap;
    }

    public static boolean adsShownOnce;
    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * NetworkInfo.isAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * True only when Build.MANUFACTURER is an empty string.
     */
    public static boolean isManufacturerEmpty() {
        return "".equals(Build.MANUFACTURER);
    }

    /**
     * Maps the EXIF Orientation tag to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. Every
     * other value gives 0, including the default 1 when the tag is absent and the mirrored
     * orientations 2, 4, 5 and 7. Any read failure also leaves 0.
     */
    public static int getExifRotation(Context context, String input) {
        int rotation = 0;
        // App-owned paths are read by file path on every Android version.
        if (input.contains(context.getPackageName())){
            try {
                ExifInterface exif = new ExifInterface(input);
                int orientation = exif.getAttributeInt("Orientation", 1);
                int degrees;
                switch (orientation) {
                    case 3:
                        degrees = 180;
                        break;
                    case 6:
                        degrees = 90;
                        break;
                    case 8:
                        degrees = 270;
                        break;
                    default:
                        degrees = 0;
                        break;
                }
                rotation = degrees;
            } catch (final Exception ignore) {

            }
        }else{
            // On Q and later, other images are opened through the ContentResolver with the Uri
            // from AppUtils.getImageUri, and EXIF is read from that file descriptor in read-only
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                    Uri uri = AppUtils.getImageUri(context, input);
                    parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                    if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null){
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        ExifInterface exif = new ExifInterface(fileDescriptor);
                        int orientation = exif.getAttributeInt("Orientation", 1);
                        int degrees;
                        switch (orientation) {
                            case 3:
                                degrees = 180;
                                break;
                            case 6:
                                degrees = 90;
                                break;
                            case 8:
                                degrees = 270;
                                break;
                            default:
                                degrees = 0;
                                break;
                        }
                        rotation = degrees;
                    }else {
                        rotation = 0;
                    }
                } catch (final Exception ignore) {

                }finally {
                    // The descriptor is closed in finally so it is released whether or not the
                    // EXIF read succeeds; errors from close are ignored.
                    if (parcelFileDescriptor!=null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (Exception ignore) {

                        }
                    }
                }
            }else {
                try {
                    ExifInterface exif = new ExifInterface(input);
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    int degrees;
                    switch (orientation) {
                        case 3:
                            degrees = 180;
                            break;
                        case 6:
                            degrees = 90;
                            break;
                        case 8:
                            degrees = 270;
                            break;
                        default:
                            degrees = 0;
                            break;
                    }
                    rotation = degrees;
                } catch (final Exception ignore) {

                }
            }
        }
        return rotation;
    }

    /**
     * Copies the bitmap through a rotation matrix with filtering on, so 90 or 270 swaps width and
     * height. If the copy throws an Exception, including for a null bitmap, or an
     * OutOfMemoryError, the input is returned unchanged, so callers get an unrotated image rather
     * than none.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (final Exception e) {

        } catch (final OutOfMemoryError ignored) {

        }
        return bitmap;
    }

    public static boolean adsDismissedByTap  = false;
    public static boolean adsFailed  = false;
    public static boolean adsClicked  = false;
    public static boolean adsRewarded  = false;

    public static boolean adsMuted  = false;

    public static boolean adsLocked  = false;

    public static boolean adsPending  = false;

    public static boolean adsPaused  = false;

    public static boolean adsReady  = false;
}
