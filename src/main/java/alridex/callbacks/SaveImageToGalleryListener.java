/*
 * Click handler that saves the detail screen's bitmap to the gallery as a JPEG named
 * web_<millis>.jpg and shows a toast on success. On Android 10 and later it passes the bitmap and
 * a folder name to a helper. On older versions it writes the file itself under public DCIM storage
 * and asks the media scanner to index it. The folder is Camera when ImageUtils reports an empty
 * manufacturer; otherwise a chain of package-name checks picks it. Any exception is swallowed, so
 * a failed save shows neither a toast nor an error.
 */
package alridex.callbacks;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.alriDex.BgWebDetailActivity;

import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageToGalleryListener implements View.OnClickListener {
    public final BgWebDetailActivity activity;

    public SaveImageToGalleryListener(BgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Q is API 29. From there on, writing is delegated to AppUtils.saveJpgToGallery; the
            // else branch builds and writes the file path directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ImageUtils.isManufacturerEmpty()) {
                    String fileName = "web_" + System.currentTimeMillis() + ".jpg";
                    // The millisecond timestamp keeps file names distinct between successive
                    // saves.
                    AppUtils.saveJpgToGallery(activity, activity.bitmap, fileName, "Camera");
                } else {
                    String fileName = "web_" + System.currentTimeMillis() + ".jpg";
                    // The checks run in order and the first match wins. If none match, the folder
                    // name is the empty string. Example: a package accepted by both isS24Camera
                    // and isS9Camera gets s24 camera, because that check comes first.
                    String folderName = AppUtils.isOneS24Camera(activity.getPackageName()) ?
                            "one s24 camera" :
                            AppUtils.isOs16Camera(activity.getPackageName()) ? "os16 camera" :
                                    (AppUtils.isCoolMiCamera(activity.getPackageName()) ? "cool mi camera"
                                            : (AppUtils.isOneS10Camera(activity.getPackageName()) ? "one s10 camera" :
                                            (AppUtils.isS24Camera(activity.getPackageName()) ? "s24 camera" :
                                                    (AppUtils.isSCamera2(activity.getPackageName()) ? "s camera 2" :
                                                            (AppUtils.isMixCamera(activity.getPackageName()) ? "mix camera" :
                                                                    (AppUtils.isOneHwCamera(activity.getPackageName()) ? "one hw camera" :
                                                                            (AppUtils.isPhotoEditor(activity.getPackageName()) ? "photo editor" :
                                                                                    (AppUtils.isS9Camera(activity.getPackageName()) ? "s9 camera" :
                                                                                            (AppUtils.isOs14Camera(activity.getPackageName()) ? "os14 camera"
                                                                                                    : (AppUtils.isArtistCamEditor(activity.getPackageName()) ? "Artist Cam Editor" :
                                                                                                    (AppUtils.isCujiCam(activity.getPackageName()) ? "cuji cam" : "")))))))))));
                    AppUtils.saveJpgToGallery(activity, activity.bitmap, fileName, folderName);
                }
                // This toast appears only when the helper call above returns without throwing.
                ToastUtils.makeToast(activity, "Image Saved in Gallery", Toast.LENGTH_SHORT).show();
            } else {
                if (ImageUtils.isManufacturerEmpty()) {
                    // Builds DCIM/Camera/web_<millis>.jpg in public external storage, creating
                    // the folder when it is missing.
                    String newFilepath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM + File.separator + "Camera"
                                    + File.separator
                                    + "web_" + System.currentTimeMillis() + ".jpg").getPath();
                    // mkdirs creates DCIM/Camera when it is missing. Its result is ignored, so a
                    // failure shows up as an exception from the stream constructor on the next
                    // line.
                    new File(newFilepath).getParentFile().mkdirs();
                    FileOutputStream outputStream = new FileOutputStream(new File(newFilepath));
                    // Quality 100 is the highest JPEG quality setting.
                    activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Registers the new file with the media scanner so gallery apps list it. The
                    // path must be the one just written.
                    AppUtils.scanMediaFile(activity.getApplicationContext(), newFilepath);
                } else {
                    // This is the same ordered chain as in the API 29 branch. With no match, the
                    // folder part is empty and the file lands directly in DCIM.
                    String folderName = AppUtils.isOneS24Camera(activity.getPackageName()) ?
                            "one s24 camera"
                            : AppUtils.isOs16Camera(activity.getPackageName()) ? "os16 camera" :
                            (AppUtils.isCoolMiCamera(activity.getPackageName()) ? "cool mi camera"
                                    : (AppUtils.isOneS10Camera(activity.getPackageName()) ? "one s10 camera" :
                                    (AppUtils.isS24Camera(activity.getPackageName()) ? "s24 camera" :
                                            (AppUtils.isSCamera2(activity.getPackageName()) ? "s camera 2" :
                                                    (AppUtils.isMixCamera(activity.getPackageName()) ? "mix camera" :
                                                            (AppUtils.isOneHwCamera(activity.getPackageName()) ? "one hw camera" :
                                                                    (AppUtils.isPhotoEditor(activity.getPackageName()) ? "photo editor" :
                                                                            (AppUtils.isS9Camera(activity.getPackageName()) ? "s9 camera" :
                                                                                    (AppUtils.isOs14Camera(activity.getPackageName()) ? "os14 camera"
                                                                                            : (AppUtils.isArtistCamEditor(activity.getPackageName()) ? "Artist Cam Editor" :
                                                                                            (AppUtils.isCujiCam(activity.getPackageName()) ? "cuji cam" : "")))))))))));
                    // The file name gets its own timestamp here, taken after the folder has been
                    // chosen.
                    String newFilepath =
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM + File.separator + folderName + File.separator +
                                            "web_" + System.currentTimeMillis() + ".jpg").getPath();
                    new File(newFilepath).getParentFile().mkdirs();
                    FileOutputStream outputStream = new FileOutputStream(new File(newFilepath));
                    activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    AppUtils.scanMediaFile(activity.getApplicationContext(), newFilepath);
                }

                // Shown only when the whole write and scan above completed without throwing.
                ToastUtils.makeToast(activity, "Image Saved in Gallery", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
        }

    }
}
