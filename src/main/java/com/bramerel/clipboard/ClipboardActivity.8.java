package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import base.android.basic.bitmap.gallery.AppUtils;
import com.base.common.loading.RotateLoading;

import design.draw.app.page.ImageSize;
import design.draw.app.page.ImageSource;
import app.galdarix.ImageUtils;
import app.clipboard.handlers.ClipboardBackListener;
import design.widget.clipboard.SaveResultRunnable;

import java.io.File;
import java.util.Date;

/**
 * 剪贴板活动，提供图片编辑和保存功能。
 */
public class ClipboardActivity extends AppCompatActivity {
    public LinearLayout mainLayout;
    public LinearLayout subLayout;
    public ImageView previewImage;
    public TextView titleText;
    public RotateLoading loadingView;
    public FrameLayout bgContainer;
    public ClipboardBgFragment bgFragment;
    public FrameLayout borderContainer;
    public ClipboardBorderFragment borderFragment;
    public ClipboardFrameFragment frameFragment;
    public ClipboardFrameView frameView;
    public boolean isChanged;
    public LoadImageTask loadImageTask;
    public ImageSource pageManager;
    public SaveImageTask saveImageTask;
    public Bitmap currentBitmap;
    public RectF cropRect;
    public boolean edited;
    public int viewWidth;
    public int viewHeight;
    public int currentIndex;
    public Bitmap originalBitmap;
    public Bitmap frameBitmap;
    public FrameLayout frameContainer;
    public boolean isFlagged = false;

    /**
     * 异步保存图片任务。
     */
    public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        public SaveImageTask(ClipboardBackListener clipboardBackListener) {
        }

        /**
         * 后台保存图片操作。
         *
         * @param bitmaps 要保存的图片
         * @return 如果保存成功，则为 true；否则为 false
         */
        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            // An empty saved path stops the save on every API level, even though API 29 and above
            // overwrite the path before writing.
            if (TextUtils.isEmpty(ClipboardActivity.getSavedPath(ClipboardActivity.this))) {
                return false;
            }
            if (ClipboardActivity.getPageManager(ClipboardActivity.this) == null) {
                return false;
            }
            ImageSize imageSize = ClipboardActivity.getPageManager(ClipboardActivity.this).getImageSize();
            if (imageSize == null) {
                return false;
            }
            if (bitmaps[0] == null) {
                return false;
            }
            int targetWidth = imageSize.getWidth();
            int targetHeight = imageSize.getHeight();
            // A zero width or height in the page size falls back to the activity's own target
            // dimensions.
            if (targetWidth == 0 || targetHeight == 0) {
                targetWidth = ClipboardActivity.getTargetWidth(ClipboardActivity.this);
                targetHeight = ClipboardActivity.getTargetHeight(ClipboardActivity.this);
            }
            int currentWidth = bitmaps[0].getWidth();
            int currentHeight = bitmaps[0].getHeight();
            try {
                // Unedited images are resized to the target. Edited images keep their current
                // pixel size.
                if (!ClipboardActivity.isEdited(ClipboardActivity.this)) {
                    // For "Middle" and "Normal" only the width is fixed and the height follows the
                    // source ratio. For example, a 4000x3000 source at width 1080 gives ratio
                    // 1.333 and height 810, and a 3000x4000 source gives ratio 0.75 and height
                    // 1440. Any other size name is stretched to the exact target. A null size name
                    // throws here, and the catch below turns that into false.
                    if (imageSize.getSizeName().equals("Middle") || imageSize.getSizeName().equals("Normal")) {
                        float aspectRatio = currentWidth * 1.0F / currentHeight * 1.0F;
                        if (aspectRatio > 1.0F) {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, Math.round(targetWidth / aspectRatio), true));
                        } else if (aspectRatio == 1.0F) {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, targetWidth, true));
                        } else {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, Math.round(targetWidth / aspectRatio), true));
                        }
                    } else {
                        ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, targetHeight, true));
                    }
                }else{
                    ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createBitmap(bitmaps[0]));
                }
            } catch (OutOfMemoryError e) {
                return false;
            } catch (Exception e) {
                return false;
            }
            boolean isSuccess;
            try {
                // From API 29 the bitmap is written by the gallery helper into a DCIM subfolder,
                // and the saved path set in this branch only records where it went. Below 29 the
                // bitmap is written straight to the existing saved path.
                if (Build.VERSION.SDK_INT >= 29) {
                    // 未匹配到任何相机应用时为 null
                    String manufacturer = null;
                    String mimeType2 = ClipboardActivity.getPageManager(ClipboardActivity.this).getFormat();
                    // The format is compared with its leading dot. Any value other than ".png" or
                    // ".jpg" returns false and writes nothing.
                    if (".png".equals(mimeType2)) {

                        // This branch always uses the fixed "Camera" folder, both for the recorded
                        // path and for the helper call.
                        if (ImageUtils.isManufacturerEmpty()) {
                            String fileName = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png";
                            ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            isSuccess = AppUtils.savePngToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName, "Camera");
                            return isSuccess;
                        } else {
                            String fileName2 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png";

                            // The checks run in order, and the first match picks the DCIM
                            // subfolder name. That name is used for the recorded path and is also
                            // passed to the helper. If nothing matches, the folder name stays null
                            // and the saved path keeps its earlier value.
                            if (AppUtils.isOneS24Camera(getPackageName())) {
                                manufacturer = "one s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isOs16Camera(getPackageName())) {
                                manufacturer = "os16 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isCoolMiCamera(getPackageName())) {
                                manufacturer = "cool mi camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isOneS10Camera(getPackageName())) {
                                manufacturer = "one s10 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isS24Camera(getPackageName())) {
                                manufacturer = "s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isSCamera2(getPackageName())) {
                                manufacturer = "s camera 2";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isMixCamera(getPackageName())) {
                                manufacturer = "mix camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isOneHwCamera(getPackageName())) {
                                manufacturer = "one hw camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isPhotoEditor(getPackageName())) {
                                manufacturer = "photo editor";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else if (AppUtils.isOs14Camera(getPackageName())) {
                                manufacturer = "os14 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png").getPath());
                            }
                            boolean isSuccess2 = AppUtils.savePngToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName2, manufacturer);
                            return isSuccess2;
                        }
                    } else if (".jpg".equals(mimeType2)) {

                        // Same folder rules as the PNG branch, but the file uses the ".jpg"
                        // extension and goes through the JPEG helper.
                        if (ImageUtils.isManufacturerEmpty()) {
                            String fileName3 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg";
                            ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            isSuccess = AppUtils.saveJpgToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName3, "Camera");
                            return isSuccess;
                        } else {
                            String fileName32 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg";

                            // The order and names match the PNG chain above, so a change to one
                            // chain needs the same change in the other.
                            if (AppUtils.isOneS24Camera(getPackageName())) {
                                manufacturer = "one s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isOs16Camera(getPackageName())) {
                                manufacturer = "os16 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isCoolMiCamera(getPackageName())) {
                                manufacturer = "cool mi camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isOneS10Camera(getPackageName())) {
                                manufacturer = "one s10 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isS24Camera(getPackageName())) {
                                manufacturer = "s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isSCamera2(getPackageName())) {
                                manufacturer = "s camera 2";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isMixCamera(getPackageName())) {
                                manufacturer = "mix camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isOneHwCamera(getPackageName())) {
                                manufacturer = "one hw camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isPhotoEditor(getPackageName())) {
                                manufacturer = "photo editor";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else if (AppUtils.isOs14Camera(getPackageName())) {
                                manufacturer = "os14 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            }
                            boolean isSuccess3 = AppUtils.saveJpgToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName32, manufacturer);
                            return isSuccess3;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // Below API 29 the bitmap set during scaling is required. A null bitmap
                    // returns false before any file is touched.
                    String mimeType3 = ClipboardActivity.getPageManager(ClipboardActivity.this).getFormat();
                    if (ClipboardActivity.getCurrentBitmap(ClipboardActivity.this) == null) {
                        return false;
                    }
                    if (".png".equals(mimeType3)) {
                        // PNG output renames the path by replacing every ".jpg" in it, so a folder
                        // name containing ".jpg" changes too. A path with no ".jpg" is left as it
                        // is.
                        ClipboardActivity.setSavedPath(ClipboardActivity.this, ClipboardActivity.getSavedPath(ClipboardActivity.this).replace(".jpg", ".png"));
                        boolean isSuccess4 = ClipboardActivity.saveAsPng(ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), ClipboardActivity.getSavedPath(ClipboardActivity.this));
                        return isSuccess4;
                    } else if (".jpg".equals(mimeType3)) {
                        // JPEG output writes to the saved path unchanged.
                        boolean isSuccess5 = ClipboardActivity.saveAsJpeg(ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), ClipboardActivity.getSavedPath(ClipboardActivity.this));
                        return isSuccess5;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e2) {
                return false;
            }
        }

        @Override
        public void onCancelled(Boolean result) {
            // The default onCancelled(Result) calls the no-argument overload, so the loading view
            // is stopped and hidden twice on this path.
            super.onCancelled(result);
            // The null check covers a loading view that has not been bound.
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * 保存图片后更新UI和处理保存结果。
         *
         * @param isSuccess 如果保存操作成功，则为 true
         */
        @Override
        public void onPostExecute(final Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            // Handler() with no arguments binds to the calling thread's looper, which is the main
            // thread in onPostExecute. The result runnable therefore runs on the UI thread after a
            // 300 ms delay.
            new Handler().postDelayed(new SaveResultRunnable(this,isSuccess),300);
        }

        @Override
        public void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the loading view is visible for
            // the whole save.
            super.onPreExecute();
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }
    }


}
