package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.helper.AppUtils;

import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;

import app.galdarix.media.ImageSource;
import app.galdarix.widget.ToastUtils;
import app.clipboard.handlers.Drawables;
import app.clipboard.handlers.FrameClipData;
import app.clipboard.handlers.Strings;
import java.util.Arrays;

/**
 * Hosts one editable photo as a clip sticker; BitmapLoadTask fills the bitmap fields and the
 * defaultSize and imageHeight dimensions.
 */
public class ClipboardActivity extends AppCompatActivity {
    public ImageSource helper;

    public String filePath;

    public int viewWidth, viewHeight, imageHeight, defaultSize;

    public LinearLayout borderMenuLayout;

    public StickerView stickerView;

    public ClipboardFrameView frameView;

    public ClipboardColorView colorView;

    public Bitmap originalBitmap, resultBitmap, backupBitmap;

    public RectF cropRect;

    public FrameLayout container;

    public ImageViewTouch imageView;

    public SeekBar seekBar;

    public RotateLoading loadingView;

    public SaveImageTask saveTask;
    public BitmapLoadTask loadTask;

    /**
     * An Async Task class to load the image asynchronous in background
     ***/
    public final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Runs off the UI thread. It writes defaultSize and imageHeight, which onPostExecute
         * reads; AsyncTask makes those writes visible there. viewWidth and viewHeight must be
         * positive before execute, or the scaling below gets a zero target and the load returns
         * null.
         */
        @Override
        public Bitmap doInBackground(String... params) {
            // Getting the width & height of the Image
            // the orientation of the image
            try {
                // This first pass only records the full-size dimensions. Below Q they are taken
                // after EXIF rotation, so a rotated photo reports swapped width and height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Bitmap bitmap = AppUtils.loadBitmap(ClipboardActivity.this, params[0]);
                    defaultSize = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
                    int rotation = app.galdarix.ImageUtils.getExifRotation(ClipboardActivity.this, params[0]);
                    Bitmap rotatedBitmap = app.galdarix.ImageUtils.rotateBitmap(rotation, bitmap);
                    defaultSize = rotatedBitmap.getWidth();
                    imageHeight = rotatedBitmap.getHeight();
                }
            } catch (Exception e) {
                // Zero for both dimensions tells onPostExecute to use the loaded bitmap's size
                // instead.
                defaultSize = 0;
                imageHeight = 0;
            } catch (OutOfMemoryError o) {
                defaultSize = 0;
                imageHeight = 0;
            }

            Bitmap bitmap = null;
            try {
                // A failed decode is swallowed and leaves bitmap null, which ends the load as an
                // error.
                bitmap = decodeSampledBitmap(ClipboardActivity.this, params[0],
                        viewWidth, viewHeight);
            } catch (Exception e) {
            } catch (OutOfMemoryError o) {
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            // Checking for the "out of memory" issue.
            boolean resizeAgain = true;

            // The result is capped at twice the view size along the side being scaled, e.g. a
            // 1080x1920 view and a 4000x3000 bitmap give 2160x1620 (ratio 0.54).
            int expectedWidth = viewWidth * 2;
            int expectedHeight = viewHeight * 2;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width > expectedWidth || height > expectedHeight) {

                if (width > height && width > expectedWidth) {
                    float ratio = (float) expectedWidth / width;
                    width = expectedWidth;
                    // Compound assignment truncates the float product to int.
                    height *= ratio;
                } else {
                    float ratio = (float) expectedHeight / height;
                    height = expectedHeight;
                    width *= ratio;
                }
            } else {
                resizeAgain = false;
            }

            if (resizeAgain) {
                try {
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            width,
                            height,
                            true);
                } catch (Exception e) {
                    // A failed rescale fails the whole load rather than keeping the larger bitmap.
                    return null;
                } catch (OutOfMemoryError o) {
                    return null;
                }
            }

            return bitmap;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The spinner stops on every path, including a null result.
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            boolean showError = result == null;
            if (!showError) {
                try {
                    originalBitmap = result;

                    // Rotation is applied again here, on the UI thread, using filePath rather than
                    // the task parameter.
                    int rotation = app.galdarix.ImageUtils.getExifRotation(ClipboardActivity.this, filePath);
                    boolean isOutMemory = false;
                    try {
                        originalBitmap = app.galdarix.ImageUtils.rotateBitmap(rotation, originalBitmap);
                    } catch (Exception e) {
                        // A failed rotation still continues setup with the unrotated bitmap; it
                        // only forces the error message.
                        isOutMemory = true;
                        System.gc();
                    } catch (OutOfMemoryError e) {
                        isOutMemory = true;
                        System.gc();
                    }

                    showError = isOutMemory;

                    if (defaultSize == 0 && imageHeight == 0) {
                        defaultSize = originalBitmap.getWidth();
                        imageHeight = originalBitmap.getHeight();
                    }

                    // A mutable copy with its own pixels, handed to the clip data as copyBitmap.
                    backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));

                    resultBitmap = applyEffect(originalBitmap,
                            0);

                    imageView.setImageBitmap(resultBitmap);

                    imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    imageView.setScaleEnabled(false);

                    // Starts at 0 to match the level passed to applyEffect above.
                    seekBar.setProgress(0);


                    // Read after the bitmap and display type are set, so the rect matches the
                    // displayed image.
                    frameView.setClipRectF(imageView.getBitmapRect());

                    Drawable drawableClose = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_close_white_18dp);
                    com.plugin.emoji.StickerIconEvent iconEvent = new com.plugin.emoji.StickerIconEvent(drawableClose, 0);
                    iconEvent.event = new com.plugin.emoji.DeleteIconEvent();
                    Drawable drawableZoom = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_scale_white_18dp);
                    com.plugin.emoji.StickerIconEvent iconEvent1 = new com.plugin.emoji.StickerIconEvent(drawableZoom, 3);
                    iconEvent1.event = new com.plugin.emoji.ZoomIconEvent();
                    Drawable drawableFlip = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_flip_white_18dp);
                    com.plugin.emoji.StickerIconEvent iconEvent2 = new com.plugin.emoji.StickerIconEvent(drawableFlip, 2);
                    iconEvent2.event = new com.plugin.emoji.FlipHorizontallyEvent();
                    Drawable drawableCrop = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_crop_white_18dp);
                    com.plugin.emoji.StickerIconEvent iconEvent3 = new com.plugin.emoji.StickerIconEvent(drawableCrop, 1);
                    iconEvent3.event = new com.plugin.emoji.CropIconEvent();

                    stickerView.setIcons(Arrays.asList(iconEvent, iconEvent1, iconEvent2, iconEvent3));
                    stickerView.reset();

                    FrameClipData data = new FrameClipData();
                    data.setBitmap(originalBitmap);
                    data.copyBitmap = backupBitmap;

                    data.frameIndex = 0;
                    data.shapeIndex = 0;
                    data.color = -1;
                    data.editable = true;


                    com.plugin.emoji.FrameClipObj clipObj = new com.plugin.emoji.FrameClipObj(data);

                    stickerView.addSticker(clipObj, 1);
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);

                    borderMenuLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showError = true;
                } catch (OutOfMemoryError o) {
                    showError = true;
                }
            }

            if (showError) {
                try {
                    // Any failure while showing the message is ignored.
                    ToastUtils.makeText(ClipboardActivity.this, Strings.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

}
