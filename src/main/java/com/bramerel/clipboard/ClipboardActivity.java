/*
 * Hosts a one-picture editor. The picture comes either from the file named by the file_path extra,
 * decoded by BitmapLoadTask, or straight from the static sharedBitmap when fromEdit is set. It is
 * shown in a zoomable image view under a sticker layer and a frame overlay view. Public methods
 * crop it to fixed ratios, filter it and lay frame pieces around it, and the handler classes and
 * fragments wired in onCreate drive them. The picture lives in three fields: backupBitmap is the
 * uncropped source, originalBitmap the cropped or replaced base, and resultBitmap the filtered
 * bitmap on screen. Other screens hand results back through static fields, local broadcasts and
 * preference keys, which onResume and onActivityResult read and clear. Saving runs saveImage or
 * saveWithDefaults, then saveComposition, which renders the sticker or captures the work area and
 * hands the bitmap to SaveImageTask for writing.
 */
package com.bramerel.clipboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.common.core.utils.helper.AppUtils;

import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;

import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;
import lib.base.common.save.SaveDialog;
import app.toast.ToastUtils;
import app.galdarix.ImageUtils;
import app.feedback.DensityUtils;
import app.clipboard.handlers.ClipboardBackListener;
import app.clipboard.handlers.ClipboardBgListener;
import app.clipboard.handlers.ClipboardBorderListener;
import app.clipboard.handlers.ClipboardBorderTabListener;
import app.clipboard.handlers.ClipboardColorPickClickListener;
import app.clipboard.handlers.ClipboardFrameListener;
import app.clipboard.handlers.ClipboardHideBorderListener;
import app.clipboard.handlers.ClipboardResetListener;
import app.clipboard.handlers.ClipboardSaveCallback;
import app.clipboard.handlers.ClipboardShapeOpenListener;
import app.clipboard.handlers.ClipboardTouchListener;
import app.clipboard.handlers.ClipboardSaveListener;
import app.clipboard.handlers.ClipboardDoneListener;
import app.clipboard.handlers.ClipboardBlurListener;
import app.clipboard.handlers.ClipboardAddListener;
import app.clipboard.handlers.ClipboardScaleListener;
import app.clipboard.handlers.StickerActionListener;
import app.clipboard.handlers.StickerData;
import app.clipboard.handlers.Strings;
import app.resources.Drawables;
import app.clipboard.handlers.R;
import com.bramerel.sticker.CropIconEvent;
import com.bramerel.sticker.FlipIconEvent;
import com.bramerel.sticker.ZoomIconEvent;
import com.bramerel.sticker.CommitIconEvent;
import com.bramerel.sticker.DeleteIconEvent;
import com.bramerel.sticker.BitmapSticker;
import com.bramerel.sticker.Sticker;
import com.bramerel.sticker.StickerIcon;

import app.util.helper.CommonHelpers;
import app.camera.listener.BitmapUtils;
import app.camera.listener.CameraUtils;
import app.util.screen.ScreenUtils;
import blend.common.storage.file.FileUtils;
import design.widget.clipboard.SaveResultRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Nearly all state is public, and several fields are static, so the handler classes, fragments and
 * other screens can reach the live activity. Static values such as fromEdit and sharedBitmap
 * outlive any one instance. onDestroy clears them only on the fromEdit path, so a maintainer
 * adding another launch mode must decide who resets them.
 */
public class ClipboardActivity extends AppCompatActivity {
    /**
     * When non-null at onCreate, this bitmap becomes originalBitmap as it is, and backupBitmap is
     * made from a copy of it. onDestroy drops this reference without recycling it, and does so
     * only when fromEdit is set.
     */
    public static Bitmap sharedBitmap;
    /**
     * Tells onResume where a scale result goes: true replaces the current sticker, false replaces
     * the main picture. Every onResume leaves it false, whether or not a scale result was waiting.
     */
    public static boolean isActive;
    /**
     * Edit-return mode. onCreate shows the done button and skips BitmapLoadTask, back leaves
     * without the exit dialog, and onDestroy resets it to false and releases sharedBitmap and
     * extraBitmap instead of the activity's own bitmaps.
     */
    public static boolean fromEdit;
    /**
     * Set to the running activity in onCreate and back to null in onDestroy.
     */
    public static ClipboardActivity instance;
    /**
     * Base picture after the latest crop or replacement, before any filter. The first sticker is
     * built on it, and onDestroy recycles it unless fromEdit is set.
     */
    public Bitmap originalBitmap;
    public static int borderSize;

    /**
     * Region of the captured work area kept on save when isEdited is false. Its width and height
     * also feed the size options offered when the transparent background option is off.
     */
    public RectF cropRect;
    public static Bitmap borderPattern;
    /**
     * Panel flags; onKeyDown clears this one and the background, border and frame flags after
     * every back press that does not throw.
     */
    public boolean scaleActive;
    /**
     * Uncropped source that every applyAspectRatio call crops from, so repeated ratio changes
     * never crop an already cropped picture. It is rebuilt from originalBitmap when a new picture
     * arrives or removeBgFragment runs, and it becomes the first sticker's sourceBitmap.
     */
    public Bitmap backupBitmap;
    public RelativeLayout colorContainer;

    public ImageView pickColorCancel;
    public ImageView pickColorCommit;
    public StickerView stickerView;

    public ClipboardColorView colorView;
    public ImageView backBtn;
    public TextView saveBtn;
    public ImageView scaleIcon;
    public TextView scaleLabel;

    public ImageView bgIcon;
    public TextView bgText;
    public ImageView frameIcon;
    public TextView frameLabel;

    public ImageView borderIcon;
    public TextView borderLabel;

    public LinearLayout borderMenuLayout;

    /**
     * Destination path. SaveImageTask gives up when it is empty. From API 29 it is overwritten
     * with the gallery path actually used, and below API 29 a PNG save swaps .jpg for .png in it.
     */
    public String saveName;
    public LinearLayout borderButton;
    public static int borderAlpha;
    public static int screenHeight;
    public LinearLayout bgButton;
    public LinearLayout addButton;
    public ImageView addIcon;
    public TextView addText;
    public LinearLayout scaleButton;
    public FrameLayout frameContainer;
    public FrameLayout scaleContainer;
    public FrameLayout borderContainer;
    public FrameLayout bgContainer;
    public ClipboardFrameFragment frameFragment;
    public ClipboardBorderFragment borderFragment;
    public ClipboardBgFragment bgFragment;
    public ClipboardFrameView frameView;
    public TextView rotateText;

    public static boolean useBorderColor;
    public ClipboardScaleFragment scaleFragment;
    /**
     * When false, saveComposition crops the capture to cropRect and SaveImageTask rescales it to
     * the chosen size. When true, both steps are skipped and the capture is written at its own
     * size.
     */
    public boolean isEdited;
    public boolean bgActive;
    public boolean borderActive;
    public boolean frameActive;
    public String filePath;
    /**
     * Full-resolution size measured by BitmapLoadTask, or the shared bitmap's size. SaveImageTask
     * falls back to it when the chosen size has a zero side.
     */
    public int imageWidth;
    public int imageHeight;
    public RotateLoading loadingView;
    public FrameLayout container;
    public ImageViewTouch imageView;
    public LinearLayout frameButton;
    public LinearLayout menuBorder;
    public LinearLayout menuShape;
    public TextView menuBorderText;
    public TextView menuShapeText;
    public ImageView doneBtn;
    public SeekBar seekBar;
    public ImageView menuBack;
    public ImageView menuShapeIcon;
    public ImageView menuBorderIcon;
    /**
     * The scaled bitmap SaveImageTask writes. It is set on the background thread through
     * setCurrentBitmap.
     */
    public Bitmap currentBitmap;
    /**
     * The bitmap on screen, which is originalBitmap passed through applyEffect.
     */
    public Bitmap resultBitmap;
    /**
     * The save choices returned by SaveDialog. SaveImageTask reads their size and format.
     */
    public ImageSource imageSource;
    /**
     * Gives gallery file names an IMG_ prefix plus a yyyyMMdd_HHmmss stamp on API 29 and later.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Kept so a new load, or a new save below, can cancel one still running.
     */
    public BitmapLoadTask loadTask;
    public SaveImageTask saveTask;
    /**
     * Half the display size in pixels, set in onCreate before BitmapLoadTask starts. They are the
     * decode request, and doubled they cap the loaded size.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Recycled and cleared in onDestroy when fromEdit is set.
     */
    public Bitmap extraBitmap;

    /**
     * Set by all four frame layout methods: false for layouts 0 and 1, true for every other layout
     * they handle.
     */
    public boolean clipEnabled = false;
    /**
     * The same view as imageView; onCreate assigns both in one statement. applyAspectRatio uses
     * this name, and onDestroy nulls only imageView.
     */
    public ImageViewTouch mImageView;

    /**
     * Registered in onCreate for three local broadcast actions and unregistered in onDestroy. A
     * null intent or a null action is ignored before any branch runs.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (intent != null && (action = intent.getAction()) != null) {
                // receiver_finish lets another screen close this one, using activity_out as the
                // exit animation and no enter animation.
                if (action.equals("receiver_finish")) {
                    ClipboardActivity.this.finish();
                    ClipboardActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else if (action.equals("show_rotate_value")) {
                    // A missing value extra reads as 0 and shows as 0°. A value of 45 shows 45°.
                    // The label only changes while rotateText is bound.
                    int intExtra = intent.getIntExtra("value", 0);
                    if (ClipboardActivity.this.rotateText != null) {
                        // 0 is View.VISIBLE, and the 8 further down is View.GONE.
                        ClipboardActivity.this.rotateText.setVisibility(0);
                        ClipboardActivity.this.rotateText.setText(intExtra + "\u00b0");
                    }
                } else if (action.equals("hide_rotate_value") && ClipboardActivity.this.rotateText != null) {
                    ClipboardActivity.this.rotateText.setVisibility(8);
                }
            }
        }
    };

    /**
     * Deletes any existing file, then writes the bitmap as JPEG at quality 100. It returns false
     * for a null or recycled bitmap, or when opening or writing the stream throws. If the delete
     * fails, opening the stream still truncates the file.
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) return false;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            // Any I/O failure comes back as false, and the caller passes it on as the save result.
            return false;
        }
    }


    /**
     * Same steps as saveAsJpeg but with PNG, which is lossless and ignores the quality value of
     * 100.
     */
    public static boolean saveAsPng(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) return false;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the editor for one file. An empty or null path only shows the no_choose toast and
     * launches nothing, and an exception thrown by the toast is swallowed.
     */
    public static void start(Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            try {
                ToastUtils.makeText(activity, R.string.no_choose, Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception e) {
                return;
            }
        }

        Intent intent = new Intent(activity, ClipboardActivity.class);
        // The action is the literal text null; onCreate reads only the file_path extra put below.
        intent.setAction("null");
        intent.putExtra("file_path", path);

        activity.startActivity(intent);
        // clipboard_in animates the editor in; the caller's exit animation is 0.
        activity.overridePendingTransition(R.anim.clipboard_in, 0);
    }


    /**
     * These static accessors let SaveImageTask and the handler classes read or write instance
     * fields when they are given the activity.
     */
    public static boolean isEdited(ClipboardActivity activity) {
        return activity.isEdited;
    }

    // Saves straight away with the stored quality and format, skipping the save dialog.
    public static void saveWithDefaults(ClipboardActivity activity) {
        // The save dialog writes these keys after a save that was not cancelled. Until then the
        // defaults Original and .jpg apply.
        String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("clipboard_save_quality_without_show_save_dialog", "Original");
        String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("clipboard_save_format_without_show_save_dialog", ".jpg");

        // A null value falls back to the full dialog flow in saveImage.
        if (quality == null || format == null) {
            activity.saveImage();
        } else {
            ArrayList<ImageSize> sizes;
            // Size options come from the file's own dimensions when the transparent background
            // option is on, and from cropRect otherwise. The catch repeats the same choice, so an
            // exception thrown a second time reaches the caller.
            try {
                sizes = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_transparent_bg", false)
                        ? AppUtils.getSizeOptionsFromFile(activity, activity.getResources(), activity.filePath, activity.imageWidth, activity.imageHeight)
                        : AppUtils.getSizeOptions(activity.getResources(), (int) activity.cropRect.width(), (int) activity.cropRect.height());
            } catch (Exception e) {
                sizes = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_transparent_bg", false)
                        ? AppUtils.getSizeOptionsFromFile(activity, activity.getResources(), activity.filePath, activity.imageWidth, activity.imageHeight)
                        : AppUtils.getSizeOptions(activity.getResources(), (int) activity.cropRect.width(), (int) activity.cropRect.height());
            }
            // ClipboardSaveCallback receives the result in place of the inline callback that
            // saveImage uses.
            SaveDialog dialog = new SaveDialog(activity,
                    quality,
                    format,
                    activity.saveName,
                    sizes,
                    new ClipboardSaveCallback(activity));
            // When the dialog has a save button, clicking it submits the stored choices without
            // calling open. Otherwise the dialog opens so the user can choose.
            if (dialog.saveButton != null) {
                dialog.saveButton.performClick();
            } else {
                dialog.open();
            }
        }
    }

    public static int getTargetWidth(ClipboardActivity activity) {
        return activity.imageWidth;
    }

    public static int getTargetHeight(ClipboardActivity activity) {
        return activity.imageHeight;
    }

    public static ImageSource getImageSource(ClipboardActivity activity) {
        return activity.imageSource;
    }

    public static String getSavedPath(ClipboardActivity activity) {
        return activity.saveName;
    }

    /**
     * Returns name, so a caller can store it and use it in one expression.
     */
    public static String setSavedPath(ClipboardActivity activity, String name) {
        activity.saveName = name;
        return name;
    }

    public static Bitmap getCurrentBitmap(ClipboardActivity activity) {
        return activity.currentBitmap;
    }

    public static Bitmap setCurrentBitmap(ClipboardActivity activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
        return bitmap;
    }

    public static SimpleDateFormat getDateFormat(ClipboardActivity activity) {
        return activity.dateFormat;
    }

    // Largest power of two that keeps both halved dimensions at or above the requested size.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        // For a 4000x3000 image and a 540x960 request: 3000 > 960, so the halves are 1500 and
        // 2000. At sample 1 both halves still meet the request and the sample doubles to 2. At 2
        // the height 750 is below 960, so the loop stops and returns 2, giving a 2000x1500 decode.
        // An image no larger than the request on both sides returns 1.
        int w = options.outWidth, h = options.outHeight;
        int sample = 1;
        if (h > reqH || w > reqW) {
            int halfH = h / 2, halfW = w / 2;
            while ((halfH / sample) >= reqH && (halfW / sample) >= reqW) sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes path in two passes, bounds first and pixels second, with the sample from
     * calculateInSampleSize. A failure in the pixel pass, including OutOfMemoryError, returns null
     * instead of throwing.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqW, int reqH) {
        try {
            if (Build.VERSION.SDK_INT < 29) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
                // Must be switched off again; while it is on, decodeFile returns no bitmap.
                options.inJustDecodeBounds = false;
                try {
                    return BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                    return null;
                } catch (Exception e) {
                    return null;
                }
            } else {
                // From Android 10 on, the file is read through a content URI descriptor.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Each pass opens its own read descriptor on the content URI and closes it in
                // finally. A failure in this bounds pass is ignored, and the pixel pass still
                // runs.
                ParcelFileDescriptor pfd = null;
                try {
                    pfd = context.getApplicationContext().getContentResolver().openFileDescriptor(AppUtils.getImageUri(context, path), "r");
                    if (pfd != null && pfd.getFileDescriptor() != null)
                        BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                } catch (Exception ignored) {
                } finally {
                    if (pfd != null) try { pfd.close(); } catch (Exception ignored) {}
                }

                options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
                options.inJustDecodeBounds = false;

                ParcelFileDescriptor pfd2 = null;
                try {
                    pfd2 = context.getApplicationContext().getContentResolver().openFileDescriptor(AppUtils.getImageUri(context, path), "r");
                    if (pfd2 != null && pfd2.getFileDescriptor() != null)
                        return BitmapFactory.decodeFileDescriptor(pfd2.getFileDescriptor(), null, options);
                } catch (Exception | OutOfMemoryError e) {
                } finally {
                    if (pfd2 != null) try { pfd2.close(); } catch (Exception ignored) {}
                }
                // Reached when the second descriptor is null or the pixel decode failed.
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes a copy of bitmap the new base picture; onActivityResult uses it for a picked
     * background photo. backupBitmap is left untouched, so applyAspectRatio still crops the
     * earlier source until removeBgFragment copies originalBitmap into it.
     */
    public void applyBitmap(Bitmap bitmap) {
        try {
            originalBitmap = Bitmap.createBitmap(bitmap.copy(bitmap.getConfig(), true));

            // With the transparent background option on, the filter is skipped and an unfiltered
            // copy is shown.
            boolean isSelectTransparentBg = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false);

            if (isSelectTransparentBg) {
                resultBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                imageView.setImageBitmap(resultBitmap);
            } else {
                // Four seek bar steps map to one filter position. Progress 0 to 3 gives 0, an
                // unfiltered copy, and progress 10 gives position 2.
                int value = seekBar.getProgress() / 4;

                // The filter reads the caller's bitmap, not originalBitmap, but both hold the same
                // pixels here.
                Bitmap modifiedBitmap = applyEffect(bitmap, value);
                resultBitmap = modifiedBitmap;
                imageView.setImageBitmap(modifiedBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any failure, including a null bitmap, shows the error toast. Fields assigned before
            // the failure keep their new values.
            ToastUtils.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Crops backupBitmap around its centre to the requested ratio and makes the crop the new
     * originalBitmap. The crop is filtered by the seek bar into resultBitmap, shown, and the frame
     * view's clip is reset to the picture's new on-screen rectangle. The ratio is matched with
     * float ==, so callers must pass the same literal expression, such as 4.0f / 3.0f; any other
     * value changes nothing. Failures are silent and keep whatever was assigned before them.
     */
    public void applyAspectRatio(float aspectRatio)
    {
        // -1 restores the whole uncropped source, filtered again at the current seek bar position.
        if (aspectRatio == -1.0f)
        {
            try {
                Bitmap bmp = Bitmap.createBitmap(backupBitmap);
                originalBitmap = Bitmap.createBitmap(bmp);
                resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                mImageView.setImageBitmap(resultBitmap);
                frameView.setClipRectF(mImageView.getBitmapRect());
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError e) {

            }
        }
        else if (aspectRatio == 1.0f) {
            // Square: the shorter side is the crop size. A 4000x3000 source gives a 3000x3000 crop
            // starting at x = (4000 - 3000) / 2 = 500. A 3000x4000 source gives the same crop
            // starting at y = 500.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            try {
                if (srcW >= srcH) {
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - srcH) / 2, 0, srcH, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } else {
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, 0, (srcH - srcW) / 2, srcW, srcW);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                }
            } catch (Exception | OutOfMemoryError e) {

            }
        } else if (aspectRatio == 0.8f) {
            // For ratios below 1 (0.8, 2:3, 9:16, 3:4), a landscape or square source keeps its
            // full height and trims width. A portrait source trims a dp margin off the height and
            // derives the width from it; where that width is wider than the source, the full width
            // is kept and the height derived from it instead.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // A 4000x3000 source gives sizeW = round(4 * 3000 / 5) = 2400, starting at x =
                    // (4000 - 2400) / 2 = 800, with the full height of 3000.
                    int sizeW = Math.round(4.0f * srcH / 5.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Height over width as a float, widened to double. 1080x2400 gives about 2.22 and
                // takes the larger margins; 1080x1920 gives about 1.78 and takes the smaller ones.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    // Margins in dp, by attempt: 100, 150 and 200 for ordinary portrait sources,
                    // or 150, 200 and 250 when the height is at least 2.05 times the width.
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5));
                    int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 4, 5));

                    // sizeW is capped at srcW, so a source narrower than the ratio, such as a tall
                    // screenshot, keeps its full width. Any failure of the crop, the copy or the
                    // effect falls to the catch, which retries with a larger margin.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    // Second attempt with 50 dp more margin. It runs only when the first attempt
                    // threw or ran out of memory.
                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5));
                        int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 4, 5));

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        // Third and last attempt. If it fails too, nothing further happens, and
                        // any field already assigned keeps its value.
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5));
                            int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 4, 5));

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 4.0f / 3.0f) {
            // For ratios above 1 (4:3, 2:1, 2.66, 16:9, 3:2), a landscape or square source trims
            // 20dp off the width, at most to the width its full height allows, and derives the
            // height from it. A portrait source keeps its full width.
            int srcW = backupBitmap.getWidth();
            // Landscape or square sources take up to three attempts, trimming 20, 100 and then 150
            // dp from the width. Portrait sources get one attempt at full width.
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = Math.min(srcW - ScreenUtils.dpToPx(20), CommonHelpers.roundedProduct(srcH, 4.0f, 3.0f));
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                    // sizeW is capped at the width srcH allows, so for a source whose height is
                    // short relative to its width, such as 16:9, sizeH is srcH. Any failure falls
                    // to the catch, which retries with a narrower width.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // Retry with 100 dp trimmed from the width. It runs only after the 20 dp
                    // attempt failed.
                    try {
                        int sizeW = Math.min(srcW - ScreenUtils.dpToPx(100), CommonHelpers.roundedProduct(srcH, 4.0f, 3.0f));
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            // Last retry with 150 dp trimmed; a failure here is silent.
                            int sizeW = Math.min(srcW - ScreenUtils.dpToPx(150), CommonHelpers.roundedProduct(srcH, 4.0f, 3.0f));
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait: the full width is kept and the height is derived from it at 4:3,
                // centred vertically. A single failure leaves the screen as it was.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 2.0f / 1.0f) {
            // Same scheme as 4:3 at 2:1: for landscape or square, 20, 100 and then 150 dp trimmed
            // from the width; for portrait, the full width.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // The width is the smaller of the trimmed width and the width the full height
                    // allows at 2:1, and the height follows from it.
                    int sizeW = Math.min(srcW - ScreenUtils.dpToPx(20), CommonHelpers.roundedProduct(srcH, 2.0f, 1.0f));
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = Math.min(srcW - ScreenUtils.dpToPx(100), CommonHelpers.roundedProduct(srcH, 2.0f, 1.0f));
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = Math.min(srcW - ScreenUtils.dpToPx(150), CommonHelpers.roundedProduct(srcH, 2.0f, 1.0f));
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait at 2:1: the full width, with the height derived from it and centred.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 2.0f / 3.0f) {
            // Same scheme as the 0.8 branch at 2:3: landscape keeps the full height, and portrait
            // trims a dp margin and retries with larger ones.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // A 4000x3000 source gives sizeW = round(2 * 3000 / 3) = 2000, starting at x =
                    // (4000 - 2000) / 2 = 1000.
                    int sizeW = Math.round(2.0f * srcH / 3.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same 2.05 threshold and the same margin steps as the 0.8 branch.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3));
                    int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 2, 3));

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3));
                        int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 2, 3));

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3));
                            int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 2, 3));

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 2.66f) {
            // Same scheme as 4:3 at 2.66:1. 2.66f is matched exactly, so a caller passing 8f / 3f,
            // which is about 2.667, falls through every branch.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // 20 dp first, then 100 and 150 dp on retries, each capped at the width the
                    // full height allows at 2.66:1.
                    int sizeW = Math.min(srcW - ScreenUtils.dpToPx(20), CommonHelpers.roundedProduct(srcH, 2.66f, 1.0f));
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = Math.min(srcW - ScreenUtils.dpToPx(100), CommonHelpers.roundedProduct(srcH, 2.66f, 1.0f));
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = Math.min(srcW - ScreenUtils.dpToPx(150), CommonHelpers.roundedProduct(srcH, 2.66f, 1.0f));
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait at 2.66:1: the full width, with a derived height centred vertically.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 16.0f / 9.0f) {
            // Same scheme as 4:3 at 16:9.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // The width is capped at the width the full height allows at 16:9, with 20 dp
                    // trimmed first.
                    int sizeW = Math.min(srcW - ScreenUtils.dpToPx(20), CommonHelpers.roundedProduct(srcH, 16.0f, 9.0f));
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = Math.min(srcW - ScreenUtils.dpToPx(100), CommonHelpers.roundedProduct(srcH, 16.0f, 9.0f));
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = Math.min(srcW - ScreenUtils.dpToPx(150), CommonHelpers.roundedProduct(srcH, 16.0f, 9.0f));
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait at 16:9: the full width, with the height derived from it and centred.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 9.0f / 16.0f) {
            // Same scheme as the 0.8 branch at 9:16.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // A 4000x3000 source gives sizeW = round(9 * 3000 / 16) = round(1687.5) =
                    // 1688, starting at x = (4000 - 1688) / 2 = 1156.
                    int sizeW = Math.round(9.0f * srcH / 16.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same 2.05 threshold and margin steps as the other ratios below 1.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16));
                    int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 9, 16));

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16));
                        int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 9, 16));

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16));
                            int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 9, 16));

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 3.0f / 4.0f) {
            // Same scheme as the 0.8 branch at 3:4.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // A 4000x3000 source gives sizeW = round(3 * 3000 / 4) = 2250, starting at x =
                    // (4000 - 2250) / 2 = 875.
                    int sizeW = Math.round(3.0f * srcH / 4.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same 2.05 threshold and margin steps as the other ratios below 1.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4));
                    int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 3, 4));

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4));
                        int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 3, 4));

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = Math.min(srcW, CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4));
                            int sizeH = Math.min(srcH - ScreenUtils.dpToPx(temp), CommonHelpers.roundedQuotient(sizeW, 3, 4));

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 3.0f / 2.0f) {
            // Same scheme as 4:3 at 3:2, with 20, 100 and then 150 dp trimmed for landscape.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = Math.min(srcW - ScreenUtils.dpToPx(20), CommonHelpers.roundedProduct(srcH, 3.0f, 2.0f));
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = Math.min(srcW - ScreenUtils.dpToPx(100), CommonHelpers.roundedProduct(srcH, 3.0f, 2.0f));
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = Math.min(srcW - ScreenUtils.dpToPx(150), CommonHelpers.roundedProduct(srcH, 3.0f, 2.0f));
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait at 3:2: the full width, with the height derived from it and centred.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        }
    }

    /**
     * Builds the screen, wires every control, and either starts the file load or takes
     * sharedBitmap. viewWidth and viewHeight must be set before BitmapLoadTask executes, and the
     * fragments must exist before any listener or the back key reaches them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A package check picks the alternate layout. On API 23 and later it sets a near-black
        // status bar, and below that it goes fullscreen. Other packages get the bar colour from
        // resources and the standard layout.
        if (AppUtils.isPosterPackage(getPackageName())) {
            setContentView(R.layout.activity_clipboard_for_poster);

            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(0xFF0B0B0B);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } else {
            AppUtils.setStatusBarColor(this,getResources().getColor(R.color.top_and_bottom_bar_color));
            setContentView(R.layout.activity_clipboard);
        }

        // The same three actions actionReceiver handles. LocalBroadcastManager delivers only
        // broadcasts sent inside this app's process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        filter.addAction("show_rotate_value");
        filter.addAction("hide_rotate_value");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        // Set before any handler is created, so they can reach the activity through the static
        // field.
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Half the display in pixels. A 1080x1920 display gives a 540x960 decode request and a
        // 1080x1920 cap in BitmapLoadTask.
        viewWidth = metrics.widthPixels / 2;

        viewHeight = metrics.heightPixels / 2;

        backBtn = findViewById(R.id.back_btn);
        saveBtn = findViewById(R.id.save_btn);
        doneBtn = findViewById(R.id.done_btn);
        container = findViewById(R.id.work_space);
        stickerView = findViewById(R.id.sticker_view);
        imageView = mImageView = findViewById(R.id.main_image);
        seekBar = findViewById(R.id.bg_blur_seekbar);
        addButton = findViewById(R.id.btn_add);
        scaleButton = findViewById(R.id.btn_scale);
        bgButton = findViewById(R.id.btn_bg);
        borderButton = findViewById(R.id.btn_border);
        frameButton = findViewById(R.id.btn_frame);
        addIcon = findViewById(R.id.btn_add_icon);
        scaleIcon = findViewById(R.id.btn_scale_icon);
        bgIcon = findViewById(R.id.btn_bg_icon);
        borderIcon = findViewById(R.id.btn_border_icon);
        frameIcon = findViewById(R.id.btn_frame_icon);
        addText = findViewById(R.id.btn_add_text);
        scaleLabel = findViewById(R.id.btn_scale_text);
        bgText = findViewById(R.id.btn_bg_text);
        borderLabel = findViewById(R.id.btn_border_text);
        frameLabel = findViewById(R.id.btn_frame_text);
        loadingView = findViewById(R.id.loading_image);

        scaleContainer = findViewById(R.id.scale_fragment_layout);
        bgContainer = findViewById(R.id.bg_fragment_layout);
        borderContainer = findViewById(R.id.border_fragment_layout);
        frameContainer = findViewById(R.id.frame_fragment_layout);
        // Each fragment gets its back-reference to this activity before any listener can show it.
        // The frame fragment's field is named activity rather than clipboardActivity.
        scaleFragment = new ClipboardScaleFragment();
        scaleFragment.clipboardActivity = this;

        bgFragment = new ClipboardBgFragment();
        bgFragment.clipboardActivity = this;
        borderFragment = new ClipboardBorderFragment();
        borderFragment.clipboardActivity = this;
        frameFragment = new ClipboardFrameFragment();
        frameFragment.activity = this;

        frameView = findViewById(R.id.clipboard_frame_view);
        colorContainer = findViewById(R.id.pick_color_layout);
        pickColorCancel = findViewById(R.id.pick_color_cancel);
        pickColorCommit = findViewById(R.id.pick_color_commit);
        colorView = findViewById(R.id.clipboard_color_view);
        rotateText = findViewById(R.id.rotate_text);

        // Normal launch: show save, hide done, and load the file named by the extra. A load still
        // running is cancelled first.
        if (!fromEdit) {
            saveBtn.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.GONE);
            filePath = getIntent().getStringExtra("file_path");
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new BitmapLoadTask();
            loadTask.execute(new String[]{filePath});

        } else {
            // fromEdit launch: done is shown instead. No file is loaded; the picture comes from
            // sharedBitmap below.
            saveBtn.setVisibility(View.GONE);
            doneBtn.setVisibility(View.VISIBLE);

        }

        borderMenuLayout = findViewById(R.id.border_menu_layout);
        menuBack = findViewById(R.id.menu_back);
        menuBorder = findViewById(R.id.menu_border);
        menuShape = findViewById(R.id.menu_shape);
        menuBorderIcon = findViewById(R.id.menu_border_icon);
        menuShapeIcon = findViewById(R.id.menu_shape_icon);
        menuBorderText = findViewById(R.id.menu_border_text);
        menuShapeText = findViewById(R.id.menu_shape_text);

        // Each handler receives this activity and works through its public fields.
        backBtn.setOnClickListener(new ClipboardBackListener(this));
        saveBtn.setOnClickListener(new ClipboardSaveListener(this));
        doneBtn.setOnClickListener(new ClipboardDoneListener(this));
        seekBar.setOnSeekBarChangeListener(new ClipboardBlurListener(this));
        addButton.setOnClickListener(new ClipboardAddListener(this));
        scaleButton.setOnClickListener(new ClipboardScaleListener(this));
        bgButton.setOnClickListener(new ClipboardBgListener(this));
        borderButton.setOnClickListener(new ClipboardBorderListener(this));
        frameButton.setOnClickListener(new ClipboardFrameListener(this));
        imageView.setOnTouchListener(new ClipboardTouchListener(this));
        // Sticker events go to StickerActionListener through the view's public field.
        stickerView.operationListener = new StickerActionListener(this);
        pickColorCancel.setOnClickListener(new ClipboardResetListener(this));
        pickColorCommit.setOnClickListener(new ClipboardColorPickClickListener(this));
        menuBack.setOnClickListener(new ClipboardHideBorderListener(this));
        menuBorder.setOnClickListener(new ClipboardBorderTabListener(this));
        menuShape.setOnClickListener(new ClipboardShapeOpenListener(this));



        // Everything in this block is skipped when sharedBitmap is null. An OutOfMemoryError or
        // exception inside it leaves the screen with whatever was set up before the failure, and
        // shows the error toast.
        if(sharedBitmap != null)
        {
            try {
                // The shared bitmap is used as the base without copying, while backupBitmap is
                // built from a mutable copy of it.
                this.originalBitmap = sharedBitmap;

                // 初始化图片处理的一些基本参数
                this.imageWidth = this.originalBitmap.getWidth();
                this.imageHeight = this.originalBitmap.getHeight();
                // Made from a copy, so later ratio crops read their own source rather than the
                // shared object.
                this.backupBitmap = Bitmap.createBitmap(this.originalBitmap.copy(this.originalBitmap.getConfig(), true));
                // Position 0 gives an unfiltered mutable copy for display.
                this.resultBitmap = this.applyEffect(this.originalBitmap, 0);
                this.imageView.setImageBitmap(this.resultBitmap);

                // 相当于将图片填充进去
                this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.imageView.setScaleEnabled(false);

                // Progress 0 matches the unfiltered position 0 used for resultBitmap just above.
                this.seekBar.setProgress(0);
                // Comes after setImageBitmap and the fit setting, so the clip follows the new
                // picture's rectangle.
                this.frameView.setClipRectF(this.imageView.getBitmapRect());
                // The second argument is each icon's slot number, 0 to 3. On this path the close
                // drawable fires CommitIconEvent, whereas BitmapLoadTask gives the same drawable
                // DeleteIconEvent.
                StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
                deleteIcon.iconEvent = (new CommitIconEvent());
                StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
                scaleIcon.iconEvent = (new ZoomIconEvent());
                StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 2);
                flipIcon.iconEvent = (new FlipIconEvent());
                StickerIcon cropIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_crop_white_18dp), 1);
                cropIcon.iconEvent = (new CropIconEvent());
                stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, cropIcon));
                this.stickerView.refreshIcons();

                // 初始化贴纸实例
                StickerData sticker = new StickerData();
                // The first sticker shows originalBitmap and keeps backupBitmap as its
                // sourceBitmap. onResume later takes that sourceBitmap as the mask for scale and
                // shape results.
                sticker.setBitmap(originalBitmap);
                sticker.sourceBitmap = backupBitmap;
                sticker.borderSize = 0;
                sticker.borderAlpha = 0;
                // -1 is the int for opaque white, 0xFFFFFFFF.
                sticker.borderColor = -1;
                sticker.useBorderColor = true;
                BitmapSticker bitmapSticker = new BitmapSticker(sticker);
                // Added with border and icons shown and the border menu open, unless the
                // preference below hides them.
                stickerView.addSticker(bitmapSticker, 1);


                stickerView.setShowBorder(true);
                stickerView.setShowIcons(true);

                borderMenuLayout.setVisibility(View.VISIBLE);

                // With edit_open_frame on, the sticker border, icons and border menu are hidden,
                // and the frame panel opens at once through a click on its button.
                boolean openFrame = PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).getBoolean("edit_open_frame", false);

                if (openFrame) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    borderMenuLayout.setVisibility(View.GONE);
                    frameButton.performClick();
                }

            } catch (OutOfMemoryError | Exception outOfMemoryError) {
                // A failure leaves whatever was set up before it and shows the error toast.
                ToastUtils.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        }

        // Cleared on every create. onKeyDown leaves at once only while it is true, and otherwise
        // shows the exit dialog.
        ImageUtils.adsRewarded = false;
        // Turns the transparent background option off for each new session. applyBitmap,
        // saveImage, saveWithDefaults and saveComposition all read it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_transparent_bg", false).apply();

        getWindow().setBackgroundDrawable(null);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles three picker results, each only with RESULT_OK: 18 adds a photo sticker, 19 sets a
     * background photo and 20 sets a border pattern. Each turns the returned URI into a file path
     * and does nothing when that path is null. Failures after that are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18 && resultCode == RESULT_OK) {
            String path = AppUtils.getPathFromUri(this, data.getData());
            if (path != null) {
                try {
                    // The drawn bitmap and sourceBitmap are two separate mutable copies of the
                    // loaded photo.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(this, path);
                    StickerData drawable = new StickerData();
                    drawable.setBitmap(bitmap.copy(bitmap.getConfig(), true));
                    drawable.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                    drawable.borderSize = 0;
                    drawable.borderAlpha = 0;
                    drawable.borderColor = -1;
                    drawable.useBorderColor = true;
                    BitmapSticker sticker = new BitmapSticker(drawable);
                    this.stickerView.addSticker(sticker, 1);
                    // A newly added photo sticker starts with its border and icons hidden.
                    this.stickerView.setShowBorder(false);
                    this.stickerView.setShowIcons(false);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            String path = AppUtils.getPathFromUri(this, data.getData());
            // Only the background fragment created in onCreate is used, and only while its field
            // is set.
            ClipboardBgFragment fragment = bgFragment;
            if (fragment != null && path != null) {
                try {
                    // A picked gallery image replaces any preset background selection
                    if (fragment.colorAdapter != null) {
                        fragment.colorAdapter.clearSelection();
                    }
                    if (fragment.gradientAdapter != null) {
                        fragment.gradientAdapter.resetSelection();
                    }
                    if (fragment.textureAdapter != null) {
                        fragment.textureAdapter.resetSelection();
                    }
                    if (fragment.patternAdapter != null) {
                        fragment.patternAdapter.resetSelection();
                    }
                    // applyBitmap filters the picked photo and makes it the base picture.
                    // customBgSelected is set only after loading and applying succeed.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(fragment.getActivity(), path);
                    if (fragment.clipboardActivity != null) {
                        fragment.clipboardActivity.applyBitmap(bitmap);
                    }
                    fragment.customBgSelected = true;
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            String path = AppUtils.getPathFromUri(this, data.getData());
            ClipboardBorderFragment fragment = borderFragment;
            if (fragment != null && path != null) {
                try {
                    // A picked gallery image replaces any preset border selection
                    if (fragment.colorAdapter != null) {
                        fragment.colorAdapter.clearSelection();
                    }
                    if (fragment.gradientAdapter != null) {
                        fragment.gradientAdapter.resetSelection();
                    }
                    if (fragment.textureAdapter != null) {
                        fragment.textureAdapter.resetSelection();
                    }
                    if (fragment.patternAdapter != null) {
                        fragment.patternAdapter.resetSelection();
                    }
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(fragment.getActivity(), path);
                    // The picked image replaces the border colour as the pattern.
                    fragment.useBorderColor = false;
                    fragment.borderPattern = bitmap;
                    // When either slider is at 0, it is set to a default before the sticker is
                    // updated: size 25, strength 150.
                    if (fragment.sizeSeekBar.getProgress() == 0) {
                        fragment.sizeSeekBar.setProgress(25);
                    }
                    if (fragment.alphaSeekBar.getProgress() == 0) {
                        fragment.alphaSeekBar.setProgress(150);
                    }
                    // Passes the slider values, after any defaulting, and the new pattern to the
                    // selected sticker.
                    if (fragment.clipboardActivity != null) {
                        fragment.clipboardActivity.updateSticker(fragment.sizeSeekBar.getProgress(),
                                fragment.alphaSeekBar.getProgress(), fragment.useBorderColor,
                                fragment.borderColor, fragment.borderPattern);
                    }
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        }
    }



    /**
     * Undoes onCreate. It unregisters the receiver, resets the shared selection preferences,
     * detaches the image view, clears instance and releases bitmaps according to the launch mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }

        // select_item_position -1 and select_item_mode 1 are written on every exit.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_position", -1).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_mode", 1).apply();

        if(imageView != null)
        {
            // The drawable's callback is cleared before the view lets go of it, so the drawable no
            // longer refers back to this view.
            Drawable drawable = imageView.getDrawable();
            if(drawable != null)drawable.setCallback(null);
            imageView.setImageDrawable(null);
            imageView = null;
        }
        // Clearing instance here keeps handlers from reaching a destroyed activity through the
        // static field.
        instance = null;
        // fromEdit path: the flag is reset so the next launch loads from its file, and
        // sharedBitmap is only dropped, not recycled.
        if (fromEdit) {
            fromEdit = false;
            if (sharedBitmap != null) {
                sharedBitmap = null;
            }
            if (extraBitmap != null && !extraBitmap.isRecycled()) {
                extraBitmap.recycle();
                extraBitmap = null;
            }
        } else {
            // Normal path: the base and crop source bitmaps are recycled. The first sticker was
            // built on them, so nothing may draw it after this.
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (backupBitmap != null && !backupBitmap.isRecycled()) {
                backupBitmap.recycle();
                backupBitmap = null;
            }
        }
    }


    /**
     * Back closes the topmost open panel in a fixed order: colour picker, border menu, scale,
     * background, border, frame. With none open it leaves the screen. It always returns true for
     * back, so the system never handles that key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Panels are closed through their own cancel or close buttons, so the same cleanup
                // runs as for a tap.
                if(colorContainer.getVisibility()== View.VISIBLE) {
                    pickColorCancel.performClick();

                }else if (borderMenuLayout.getVisibility()==View.VISIBLE) {
                    menuBack.performClick();

                } else if(scaleContainer.getVisibility() == View.VISIBLE) {
                    // A panel whose close button is not yet bound is left open, but the flags
                    // below are still cleared.
                    if (scaleFragment.closeButton != null) {
                        scaleFragment.closeButton.performClick();
                    }
                } else if(bgContainer.getVisibility() == View.VISIBLE) {
                    if (bgFragment.closeButton != null) {
                        bgFragment.closeButton.performClick();
                    }
                } else if(borderContainer.getVisibility() == View.VISIBLE) {
                    if (borderFragment.closeButton != null) {
                        borderFragment.closeButton.performClick();
                    }

                } else if(frameContainer.getVisibility() == View.VISIBLE) {
                    if (frameFragment.closeButton != null) {
                        frameFragment.closeButton.performClick();
                    }
                } else {

                    // fromEdit exit records from_homepage_edit and leaves with the scale-out
                    // animation, with no dialog.
                    if (fromEdit) {

                        PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).edit().
                                putBoolean("from_homepage_edit", true).apply();
                        finish();
                        overridePendingTransition(0, R.anim.clipboard_scale_out);

                    } else {
                        // adsRewarded, which onCreate clears, lets back finish at once; otherwise
                        // the exit dialog asks first.
                        if (ImageUtils.adsRewarded) {
                            finish();
                            overridePendingTransition(0, R.anim.clipboard_out);
                        } else {
                            showExitDialog();
                        }
                    }
                }

                // All four panel flags are cleared after any back press that did not throw, even
                // when only the colour picker was closed.
                scaleActive = false;
                bgActive = false;
                borderActive = false;
                frameActive = false;
            } catch (Exception ignored) {
                // An exception while closing a panel, such as a view that was never bound, falls
                // back to leaving the screen exactly as the no-panel branch does.
                if (fromEdit) {

                    PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).edit().
                            putBoolean("from_homepage_edit", true).apply();
                    finish();
                    overridePendingTransition(0, R.anim.clipboard_scale_out);

                } else {
                    if (ImageUtils.adsRewarded) {

                        finish();
                        overridePendingTransition(0, R.anim.clipboard_out);
                    } else {
                        showExitDialog();
                    }
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the background panel through its close button and marks it inactive.
     */
    public void clearBgSelection() {
        if (bgFragment.closeButton != null) {
            bgFragment.closeButton.performClick();
        }
        bgActive = false;
    }

    /**
     * Asks before leaving a normal launch. Exit finishes with the clipboard_out animation and
     * records from_homepage_clipboard; cancel only dismisses the dialog.
     */
    public void showExitDialog() {
        View view = View.inflate(this, R.layout.dialog_exit, null);

        final TextView text_exit_msg = view.findViewById(R.id.exit_msg);
        final TextView text_cancel = view.findViewById(R.id.cancel);
        final TextView text_exit = view.findViewById(R.id.exit);
        text_exit_msg.setText(R.string.exit_or_save);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 when the id does not exist, and the null check covers a dialog
        // without that divider.
        View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        text_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(0, R.anim.clipboard_out);
                PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).edit().
                        putBoolean("from_homepage_clipboard", true).apply();
            }
        });


        // Window attributes are applied after show: the width is 305 dp in pixels and the height
        // wraps the content. A failure, such as showing after the activity has finished, is
        // swallowed.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back cancels the dialog; a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the output images, then hands them to SaveDialog. Success or cancel continues in
     * saveComposition; an error shows a toast.
     */
    public final void saveImage() {
        // Same size option choice as saveWithDefaults; the catch repeats it, so an exception
        // thrown a second time reaches the caller.
        ArrayList<ImageSize> images;
        try {
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("is_select_transparent_bg", false);
            if(transparent) {
                images = AppUtils.getSizeOptionsFromFile(this, getResources(), filePath, imageWidth, imageHeight);
            }else {
                images = AppUtils.getSizeOptions(getResources(), (int)cropRect.width(), (int)cropRect.height());
            }

        } catch (Exception e) {
            boolean  transparent = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("is_select_transparent_bg", false);
            if(transparent) {
                images = AppUtils.getSizeOptionsFromFile(this,getResources(), filePath, imageWidth, imageHeight);
            }else {
                images = AppUtils.getSizeOptions(getResources(), (int)cropRect.width(), (int)cropRect.height());
            }

        }


        // The dialog starts at Original and .png. The user's choice comes back through onSave as
        // an ImageSource.
        new SaveDialog(this, "Original", ".png", this.saveName, images,
                new SaveCallback() {
                    @Override
                    public void onError() {
                        try {
                            ToastUtils.makeText(ClipboardActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                        }

                    }

                    @Override
                    public void onSave(ImageSource helper, boolean isCanceled) {

                        // On a save that is not cancelled, the chosen quality and format are
                        // stored and the save dialog flag is cleared. The helper is kept and
                        // saveComposition runs in both cases.
                        if(!isCanceled)
                        {
                            // These are the keys saveWithDefaults reads. Setting
                            // clipboard_save_dialog_need_show to false records that the dialog has
                            // been completed once.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putBoolean("clipboard_save_dialog_need_show", false).
                                    apply();

                            String currentQuality = AppUtils.getQualityName(helper);
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putString("clipboard_save_quality_without_show_save_dialog", currentQuality).
                                    apply();

                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putString("clipboard_save_format_without_show_save_dialog", helper.format).
                                    apply();
                        }

                        ClipboardActivity.this.imageSource = helper;
                        saveComposition();
                    }

                }).open();
    }

    /**
     * Applies border settings to the selected sticker. Its StickerData is changed in place and
     * invalidated, then wrapped in a new BitmapSticker that replaces the old one. With no current
     * sticker, or one that is not a BitmapSticker, nothing changes because the exception is
     * swallowed.
     */
    public void updateSticker(int borderSize, int borderAlpha, boolean useBorderColor, int borderColor, Bitmap borderPattern) {
        try {
            try {

                BitmapSticker currentBitmapSticker = (BitmapSticker) this.stickerView.getCurrentSticker();
                StickerData currentDrawable;

                if (currentBitmapSticker != null) {

                    currentDrawable = (StickerData) currentBitmapSticker.data;
                    if (currentDrawable != null) {
                        currentDrawable.borderSize = borderSize;
                        currentDrawable.borderAlpha = borderAlpha;
                        currentDrawable.useBorderColor = useBorderColor;
                        currentDrawable.borderColor = borderColor;
                        currentDrawable.borderPattern = borderPattern;
                        currentDrawable.invalidateSelf();

                        // The new wrapper reuses the same data object, so the replacement carries
                        // the updated fields.
                        BitmapSticker newSticker = new BitmapSticker(currentDrawable);

                        stickerView.replaceSticker(newSticker);
                    }
                }

            } catch (Exception ignored) {
            }

        } catch (Exception ignored) {
        }
    }

    // Picks up results that the editor screens left in the preferences.
    @Override
    public void onResume() {
        // Each key is set back to null after it is handled, even when loading failed, so a result
        // is applied at most once.
        super.onResume();
        String addPhotoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_add_photo_path", null);
        if (addPhotoPath != null) {
            try {
                // The added photo becomes a new sticker with two separate mutable copies, one
                // drawn and one kept as sourceBitmap.
                Bitmap bitmap = ImageUtils.loadScaledBitmap(this, addPhotoPath);
                StickerData stickerData = new StickerData();
                stickerData.setBitmap(bitmap.copy(bitmap.getConfig(), true));
                stickerData.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                stickerData.borderSize = 0;
                stickerData.borderAlpha = 0;
                stickerData.borderColor = -1;
                stickerData.useBorderColor = true;
                stickerView.addSticker(new BitmapSticker(stickerData), 1);
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
            } catch (Exception | OutOfMemoryError ignored) {
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_add_photo_path", null).apply();
        }

        String scaleResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_scale_result_file_path", null);
        if (scaleResultPath != null) {
            try {
                // When the flag is set, the scale result takes the current sticker's place, size and
                // turn, reusing its mask. When it is not set, the result replaces the main photo.
                // Either way the flag is cleared first.
                if (isActive) {
                    isActive = false;
                    // Border sliders go back to 0 to match the new sticker's empty border.
                    if (borderFragment != null) {
                        if (borderFragment.sizeSeekBar != null) {
                            borderFragment.sizeSeekBar.setProgress(0);
                        }
                        if (borderFragment.alphaSeekBar != null) {
                            borderFragment.alphaSeekBar.setProgress(0);
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(scaleResultPath);
                    // The mask is the current sticker's sourceBitmap. With no current sticker this
                    // throws, and the result is dropped without a message.
                    Bitmap maskBitmap = ((StickerData) (((BitmapSticker) stickerView.getCurrentSticker()).data)).sourceBitmap;
                    StickerData stickerData = new StickerData();
                    stickerData.setBitmap(bitmap);
                    stickerData.sourceBitmap = maskBitmap;
                    stickerData.borderSize = 0;
                    stickerData.borderAlpha = 0;
                    stickerData.borderColor = -1;
                    stickerData.useBorderColor = true;
                    stickerView.replaceSticker(new BitmapSticker(stickerData));
                } else {
                    // Main-picture path: the decoded result becomes both the base and the crop
                    // source, filtered at the current seek bar position.
                    Bitmap bitmap = BitmapFactory.decodeFile(scaleResultPath);
                    originalBitmap = Bitmap.createBitmap(bitmap);
                    backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                    resultBitmap = applyEffect(bitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect());
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_scale_result_file_path", null).apply();
        } else {
            // The flag is also cleared when no scale result is waiting, so it never carries over
            // to a later resume.
            isActive = false;
        }
        // Shape results always replace the current sticker, whatever isActive says.
        String shapeResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (shapeResultPath != null) {
            try {
                // Size and strength are reset to 0 before the shape result replaces the sticker, so that
                // sticker starts with no border.
                if (borderFragment != null) {
                    if (borderFragment.sizeSeekBar != null) {
                        borderFragment.sizeSeekBar.setProgress(0);
                    }
                    if (borderFragment.alphaSeekBar != null) {
                        borderFragment.alphaSeekBar.setProgress(0);
                    }
                }
                // The shape result is drawn over the current sticker's sourceBitmap, used as its
                // mask, the same way the scale result is.
                Bitmap bitmap = BitmapFactory.decodeFile(shapeResultPath);
                Bitmap maskBitmap = ((StickerData) (((BitmapSticker) stickerView.getCurrentSticker()).data)).sourceBitmap;
                StickerData stickerData = new StickerData();
                stickerData.setBitmap(bitmap);
                stickerData.sourceBitmap = maskBitmap;
                stickerData.borderSize = 0;
                stickerData.borderAlpha = 0;
                // Border colour 0 here, unlike the -1 used for every other new sticker.
                stickerData.borderColor = 0;
                stickerData.useBorderColor = true;
                stickerView.replaceSticker(new BitmapSticker(stickerData));
                // The shape index chosen on the other screen is read from
                // image_shape_select_position, defaulting to 0.
                stickerView.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
                // The border fragment's controls follow the new data's hideControls value.
                if (stickerData.hideControls) {
                    if (borderFragment != null && borderFragment.controlsLayout != null) {
                        borderFragment.controlsLayout.setVisibility(View.GONE);
                    }
                } else if (borderFragment != null && borderFragment.controlsLayout != null) {
                    borderFragment.controlsLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }
    }

    /**
     * Hides the background panel and removes its fragment. When the base picture is still valid,
     * backupBitmap is first rebuilt from it, so later ratio crops start from the current base.
     */
    public void removeBgFragment() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
            bgContainer.setVisibility(View.GONE);
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(bgFragment)
                    .commitAllowingStateLoss();
        } else {
            bgContainer.setVisibility(View.GONE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(bgFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Lays frame pieces from the image files in asset around the picture's on-screen rectangle.
     * Position 0 removes the clip. Other positions pick pieces by file name, scale each to a share
     * of the rectangle's width or height with its aspect kept, and pass them to the frame view's
     * eight slots. Any position above 10 only sets the clip rectangle.
     */
    public void applyFrameLayout(int position, String asset) {
        ArrayList<String> framePath = new ArrayList<>();
        List<File> files = FileUtils.listFiles(asset);
        for (int i = 0; i < files.size(); i++) {
            framePath.add(files.get(i).getAbsolutePath());
        }
        // The clip rectangle is set for every position, then removed again by position 0.
        RectF rectF = imageView.getBitmapRect();
        frameView.setClipRectF(rectF);

        switch (position) {
            case 0:
                clipEnabled = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipEnabled = false;
                Bitmap horRight;
                Bitmap horLeft;

                // File order from listFiles is not relied on: the first entry's name decides which
                // file is the left piece, and the other file is taken as the right one. contains
                // is case-sensitive, so left.png does not match leftTop.png.
                if (framePath.get(0).contains("left.png")) {
                    horLeft = BitmapFactory.decodeFile(framePath.get(0));
                    horRight = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    horLeft = BitmapFactory.decodeFile(framePath.get(1));
                    horRight = BitmapFactory.decodeFile(framePath.get(0));
                }

                // Height fit: the piece takes the rectangle's height and keeps its aspect. A
                // 60x400 piece on an 800-high rectangle becomes (800 / 400) * 60 = 120 wide and
                // 800 high.
                int oldWidthLeft = horLeft.getWidth();
                int newHeightLeft = (int) rectF.height();
                int newWidthLeft = (int) (rectF.height() / horLeft.getHeight() * oldWidthLeft);

                Bitmap leftScaled = Bitmap.createScaledBitmap(horLeft, newWidthLeft, newHeightLeft, true);

                int oldWidthRight = horRight.getWidth();
                int newHeightRight = (int) rectF.height();
                int newWidthRight = (int) (rectF.height() / horRight.getHeight() * oldWidthRight);

                Bitmap rightScaled = Bitmap.createScaledBitmap(horRight, newWidthRight, newHeightRight, true);

                // Only slots four and five are flagged and filled; every other slot is null.
                frameView.setSides(false, false, false, true, true, false, false, false);
                frameView.setPieces(null, null, null, leftScaled, rightScaled, null, null, null);
                frameView.invalidate();
                break;
            case 2:
                // Every position from 2 on sets clipEnabled to true.
                clipEnabled = true;

                Bitmap vertTop;
                Bitmap vertBot;
                // top.png matches only that lowercase name, so leftTop.png and rightTop.png are
                // never taken as the top piece.
                if (framePath.get(0).contains("top.png")) {
                    vertTop = BitmapFactory.decodeFile(framePath.get(0));
                    vertBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    vertTop = BitmapFactory.decodeFile(framePath.get(1));
                    vertBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                // Width fit: the piece spans the rectangle's width and keeps its aspect. A 200x50
                // piece on a 1000-wide rectangle becomes 1000 x (1000 / 200) * 50 = 250.
                int newWidthTop = (int) rectF.width();
                int oldHeightTop = vertTop.getHeight();
                int newHeightTop = (int) ((rectF.width() / vertTop.getWidth()) * oldHeightTop);

                Bitmap topScaled = Bitmap.createScaledBitmap(vertTop, newWidthTop, newHeightTop, true);

                int newWidthBot = (int) rectF.width();
                int oldHeightBot = vertBot.getHeight();
                int newHeightBot = (int) ((rectF.width() / vertBot.getWidth()) * oldHeightBot);

                Bitmap botScaled = Bitmap.createScaledBitmap(vertBot, newWidthBot, newHeightBot, true);

                // Slots two and seven take the top and bottom pieces.
                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, topScaled, null, null, null, null, botScaled, null);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled = true;
                Bitmap vert4LeftTop;
                Bitmap vert4RightBot;
                // The second file becomes the bottom-right piece, whatever its name.
                if (framePath.get(0).contains("leftTop.png")) {
                    vert4LeftTop = BitmapFactory.decodeFile(framePath.get(0));
                    vert4RightBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    vert4LeftTop = BitmapFactory.decodeFile(framePath.get(1));
                    vert4RightBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                // The cast binds before /, so the width is the truncated rectangle width halved
                // with integer division, while the height uses float division. A 1001.6-wide
                // rectangle and a 200x100 piece give 500 x (500.8 / 200) * 100 = 250.
                int newLTWidthVert4 = (int) rectF.width() / 2;
                int oldLTHeightVert4 = vert4LeftTop.getHeight();
                int newLTHeightVert4 = (int) ((rectF.width() / 2f / vert4LeftTop.getWidth()) * oldLTHeightVert4);

                Bitmap Vert4LeftTopScaled = Bitmap.createScaledBitmap(vert4LeftTop, newLTWidthVert4, newLTHeightVert4, true);

                int newRBWidthVert4 = (int) rectF.width() / 2;
                int oldRBHeightVert4 = vert4RightBot.getHeight();
                int newRBHeightVert4 = (int) ((rectF.width() / 2f / vert4RightBot.getWidth()) * oldRBHeightVert4);

                Bitmap Vert4RightBotScaled = Bitmap.createScaledBitmap(vert4RightBot, newRBWidthVert4, newRBHeightVert4, true);
                // Corner slots one and eight.
                frameView.setSides(true, false, false, false, false, false, false, true);
                frameView.setPieces(Vert4LeftTopScaled, null, null, null, null, null, null, Vert4RightBotScaled);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled = true;
                Bitmap linkedVertTop;
                Bitmap linkedVertBot;
                // Same two-piece top and bottom layout as position 2, built from this position's
                // files.
                if (framePath.get(0).contains("top.png")) {
                    linkedVertTop = BitmapFactory.decodeFile(framePath.get(0));
                    linkedVertBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    linkedVertTop = BitmapFactory.decodeFile(framePath.get(1));
                    linkedVertBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthLTop = (int) rectF.width();
                int oldHeightLTop = linkedVertTop.getHeight();
                int newHeightLTop = (int) ((rectF.width() / linkedVertTop.getWidth()) * oldHeightLTop);

                Bitmap linkedTopScaled = Bitmap.createScaledBitmap(linkedVertTop, newWidthLTop, newHeightLTop, true);

                int newWidthLBot = (int) rectF.width();
                int oldHeightLBot = linkedVertBot.getHeight();
                int newHeightLBot = (int) ((rectF.width() / linkedVertBot.getWidth()) * oldHeightLBot);

                Bitmap linkedBotScaled = Bitmap.createScaledBitmap(linkedVertBot, newWidthLBot, newHeightLBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, linkedTopScaled, null, null, null, null, linkedBotScaled, null);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled = true;
                Bitmap veriPhotoTop;
                Bitmap veriPhotoBot;
                // Same top and bottom layout again, from this position's files.
                if (framePath.get(0).contains("top.png")) {
                    veriPhotoTop = BitmapFactory.decodeFile(framePath.get(0));
                    veriPhotoBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    veriPhotoTop = BitmapFactory.decodeFile(framePath.get(1));
                    veriPhotoBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthVeriTop = (int) rectF.width();
                int oldHeightVeriTop = veriPhotoTop.getHeight();
                int newHeightVeriTop = (int) ((rectF.width() / veriPhotoTop.getWidth()) * oldHeightVeriTop);

                Bitmap veriTopScaled = Bitmap.createScaledBitmap(veriPhotoTop, newWidthVeriTop, newHeightVeriTop, true);

                int newWidthVeriBot = (int) rectF.width();
                int oldHeightVeriBot = veriPhotoBot.getHeight();
                int newHeightVeriBot = (int) ((rectF.width() / veriPhotoBot.getWidth()) * oldHeightVeriBot);

                Bitmap veriBotScaled = Bitmap.createScaledBitmap(veriPhotoBot, newWidthVeriBot, newHeightVeriBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, veriTopScaled, null, null, null, null, veriBotScaled, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled = true;
                Bitmap talkTop;
                Bitmap talkBot;
                // Same top and bottom layout again, from this position's files.
                if (framePath.get(0).contains("top.png")) {
                    talkTop = BitmapFactory.decodeFile(framePath.get(0));
                    talkBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    talkTop = BitmapFactory.decodeFile(framePath.get(1));
                    talkBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthTalkTop = (int) rectF.width();
                int oldHeightTalkTop = talkTop.getHeight();
                int newHeightTalkTop = (int) ((rectF.width() / talkTop.getWidth()) * oldHeightTalkTop);

                Bitmap talkTopScaled = Bitmap.createScaledBitmap(talkTop, newWidthTalkTop, newHeightTalkTop, true);

                int newWidthTalkBot = (int) rectF.width();
                int oldHeightTalkBot = talkBot.getHeight();
                int newHeightTalkBot = (int) ((rectF.width() / talkBot.getWidth()) * oldHeightTalkBot);

                Bitmap talkBotScaled = Bitmap.createScaledBitmap(talkBot, newWidthTalkBot, newHeightTalkBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, talkTopScaled, null, null, null, null, talkBotScaled, null);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled = true;
                Bitmap lt4LeftTop = null;
                Bitmap lt4RightTop = null;
                Bitmap lt4LeftBot = null;
                Bitmap lt4RightBot = null;

                // The four corner files are found by name in any order. The folder must hold all
                // four names, since a missing one leaves its bitmap null and getHeight below
                // fails.
                for (int i = 0; i < framePath.size(); i++) {
                    if (framePath.get(i).contains("leftTop.png")) {
                        lt4LeftTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightTop.png")) {
                        lt4RightTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("leftBottom.png")) {
                        lt4LeftBot = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightBottom.png")) {
                        lt4RightBot = BitmapFactory.decodeFile(framePath.get(i));
                    }
                }

                // Each corner is a quarter of the rectangle's width. A 1000-wide rectangle and a
                // 100x80 piece give 250 x (250 / 100) * 80 = 200.
                int newWidthLt4LeftTop = (int) rectF.width() / 4;
                int oldHeightLt4LeftTop = lt4LeftTop.getHeight();
                int newHeightLt4LeftTop = (int) ((rectF.width() / 4f / lt4LeftTop.getWidth()) * oldHeightLt4LeftTop);

                Bitmap lt4LeftTopScaled = Bitmap.createScaledBitmap(lt4LeftTop, newWidthLt4LeftTop, newHeightLt4LeftTop, true);

                int newWidthLt4RightTop = (int) rectF.width() / 4;
                int oldHeightLt4RightTop = lt4RightTop.getHeight();
                int newHeightLt4RightTop = (int) ((rectF.width() / 4f / lt4RightTop.getWidth()) * oldHeightLt4RightTop);

                Bitmap lt4RightTopScaled = Bitmap.createScaledBitmap(lt4RightTop, newWidthLt4RightTop, newHeightLt4RightTop, true);

                int newWidthLt4LeftBot = (int) rectF.width() / 4;
                int oldHeightLt4LeftBot = lt4LeftBot.getHeight();
                int newHeightLt4LeftBot = (int) ((rectF.width() / 4f / lt4LeftBot.getWidth()) * oldHeightLt4LeftBot);

                Bitmap lt4LeftBotScaled = Bitmap.createScaledBitmap(lt4LeftBot, newWidthLt4LeftBot, newHeightLt4LeftBot, true);

                int newWidthLt4RightBot = (int) rectF.width() / 4;
                int oldHeightLt4RightBot = lt4RightBot.getHeight();
                int newHeightLt4RightBot = (int) ((rectF.width() / 4f / lt4RightBot.getWidth()) * oldHeightLt4RightBot);

                Bitmap lt4RightBotScaled = Bitmap.createScaledBitmap(lt4RightBot, newWidthLt4RightBot, newHeightLt4RightBot, true);
                // Four corners: slots one, three, six and eight.
                frameView.setSides(true, false, true, false, false, true, false, true);
                frameView.setPieces(lt4LeftTopScaled, null, lt4RightTopScaled, null, null, lt4LeftBotScaled, null, lt4RightBotScaled);
                frameView.invalidate();
                break;
            case 8:
                clipEnabled = true;
                Bitmap talk4LeftTop;
                Bitmap talk4RightTop;
                // rightTop.png picks the top-right piece, and the other file goes to the
                // bottom-left slot.
                if (framePath.get(0).contains("rightTop.png")) {
                    talk4RightTop = BitmapFactory.decodeFile(framePath.get(0));
                    talk4LeftTop = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    talk4RightTop = BitmapFactory.decodeFile(framePath.get(1));
                    talk4LeftTop = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthTalk4LeftTop = (int) rectF.width() / 4;
                int oldHeightTalk4LeftTop = talk4LeftTop.getHeight();
                int newHeightTalk4LeftTop = (int) ((rectF.width() / 4f / talk4LeftTop.getWidth()) * oldHeightTalk4LeftTop);

                Bitmap talk4LeftTopScaled = Bitmap.createScaledBitmap(talk4LeftTop, newWidthTalk4LeftTop, newHeightTalk4LeftTop, true);

                int newWidthTalk4RightTop = (int) rectF.width() / 4;
                int oldHeightTalk4RightTop = talk4RightTop.getHeight();
                int newHeightTalk4RightTop = (int) ((rectF.width() / 4f / talk4RightTop.getWidth()) * oldHeightTalk4RightTop);

                Bitmap talk4RightTopScaled = Bitmap.createScaledBitmap(talk4RightTop, newWidthTalk4RightTop, newHeightTalk4RightTop, true);

                // Only slots three and six are used.
                frameView.setSides(false, false, true, false, false, true, false, false);
                frameView.setPieces(null, null, talk4RightTopScaled, null, null, talk4LeftTopScaled, null, null);
                frameView.invalidate();
                break;
            case 9:
                clipEnabled = true;
                Bitmap verticalLeft;
                Bitmap verticalRight;
                if (framePath.get(0).contains("left.png")) {
                    verticalLeft = BitmapFactory.decodeFile(framePath.get(0));
                    verticalRight = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    verticalLeft = BitmapFactory.decodeFile(framePath.get(1));
                    verticalRight = BitmapFactory.decodeFile(framePath.get(0));
                }

                // Same height fit as position 1.
                int oldWidth = verticalLeft.getWidth();
                int newHeight = (int) rectF.height();
                int newWidth = (int) (rectF.height() / verticalLeft.getHeight() * oldWidth);

                Bitmap verticalLeftScaled = Bitmap.createScaledBitmap(verticalLeft, newWidth, newHeight, true);

                // These variables were declared under position 1. The cases of one switch share a
                // block, so this case assigns them fresh values.
                oldWidthRight = verticalRight.getWidth();
                newHeightRight = (int) rectF.height();
                newWidthRight = (int) (rectF.height() / verticalRight.getHeight() * oldWidthRight);

                Bitmap vertLevelBgRight = Bitmap.createScaledBitmap(verticalRight, newWidthRight, newHeightRight, true);

                frameView.setSides(false, false, false, true, true, false, false, false);
                frameView.setPieces(null, null, null, verticalLeftScaled, vertLevelBgRight, null, null, null);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled = true;
                Bitmap lt4LevelLeftTop = null;
                Bitmap lt4LevelRightTop = null;
                Bitmap lt4LevelLeftBot = null;
                Bitmap lt4LevelRightBot = null;

                // Same four-corner lookup and quarter-width scaling as position 7.
                for (int i = 0; i < framePath.size(); i++) {
                    if (framePath.get(i).contains("leftTop.png")) {
                        lt4LevelLeftTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightTop.png")) {
                        lt4LevelRightTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("leftBottom.png")) {
                        lt4LevelLeftBot = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightBottom.png")) {
                        lt4LevelRightBot = BitmapFactory.decodeFile(framePath.get(i));
                    }
                }

                int newWidthLt4LevelLeftTop = (int) rectF.width() / 4;
                int oldHeightLt4LevelLeftTop = lt4LevelLeftTop.getHeight();
                int newHeightLt4LevelLeftTop = (int) ((rectF.width() / 4f / lt4LevelLeftTop.getWidth()) * oldHeightLt4LevelLeftTop);

                Bitmap lt4LevelLeftTopScaled = Bitmap.createScaledBitmap(lt4LevelLeftTop, newWidthLt4LevelLeftTop, newHeightLt4LevelLeftTop, true);

                int newWidthLt4LevelRightTop = (int) rectF.width() / 4;
                int oldHeightLt4LevelRightTop = lt4LevelRightTop.getHeight();
                // 4.0f gives the same float division as the 4f in the neighbouring lines.
                int newHeightLt4LevelRightTop = (int) ((rectF.width() / 4.0f / lt4LevelRightTop.getWidth()) * oldHeightLt4LevelRightTop);

                Bitmap lt4LevelRightTopScaled = Bitmap.createScaledBitmap(lt4LevelRightTop, newWidthLt4LevelRightTop, newHeightLt4LevelRightTop, true);

                int newWidthLt4LevelLeftBot = (int) rectF.width() / 4;
                int oldHeightLt4LevelLeftBot = lt4LevelLeftBot.getHeight();
                int newHeightLt4LevelLeftBot = (int) ((rectF.width() / 4f / lt4LevelLeftBot.getWidth()) * oldHeightLt4LevelLeftBot);

                Bitmap lt4LevelLeftBotScaled = Bitmap.createScaledBitmap(lt4LevelLeftBot, newWidthLt4LevelLeftBot, newHeightLt4LevelLeftBot, true);

                int newWidthLt4LevelRightBot = (int) rectF.width() / 4;
                int oldHeightLt4LevelRightBot = lt4LevelRightBot.getHeight();
                int newHeightLt4LevelRightBot = (int) ((rectF.width() / 4f / lt4LevelRightBot.getWidth()) * oldHeightLt4LevelRightBot);

                Bitmap lt4LevelRightBotScaled = Bitmap.createScaledBitmap(lt4LevelRightBot, newWidthLt4LevelRightBot, newHeightLt4LevelRightBot, true);
                // Four corners again, in slots one, three, six and eight.
                frameView.setSides(true, false, true, false, false, true, false, true);
                frameView.setPieces(lt4LevelLeftTopScaled, null, lt4LevelRightTopScaled, null, null, lt4LevelLeftBotScaled, null, lt4LevelRightBotScaled);
                frameView.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Same scheme as applyFrameLayout, with its own numbering and the frame view's setPieceFlags
     * and setPieceBitmaps. A frameNumber above 10 only sets the clip rectangle.
     */
    public void applyClipLayout(int frameNumber, String frameUri) {
        String top = null;
        String right = null;
        String bottom = null;
        String left = null;
        Bitmap imageBitmap;
        Bitmap imageBitmap1;
        List<File> list = FileUtils.listFiles(frameUri);
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imagePathList.add(list.get(i).getAbsolutePath());
        }


        // The clip rectangle is set for every number, then removed again by number 0.
        RectF bp = imageView.getBitmapRect();

        frameView.setClipRectF(bp);
        switch (frameNumber) {
            case 0:
                clipEnabled  = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipEnabled  = false;

                // The local names do not follow the pieces: top holds leftTop.png, right holds
                // rightTop.png, left holds leftBottom.png and bottom holds rightBottom.png. The
                // calls below place them in slots one, three, six and eight.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        right = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottom = imagePathList.get(i);
                    }
                }


                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap1 = BitmapFactory.decodeFile(right);
                Bitmap imageBitmap2 = BitmapFactory.decodeFile(left);
                Bitmap imageBitmap3 = BitmapFactory.decodeFile(bottom);
                // Each corner is scaled to a quarter of the rectangle's width with its aspect
                // kept; both sides are truncated to ints.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 4, (int) (imageBitmap.getHeight() * ((bp.width() / 4) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 4, (int) (imageBitmap1.getHeight() * ((bp.width() / 4) / imageBitmap1.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) bp.width() / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) bp.width() / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(true, false, true, false, false, true, false, true);
                // Slots follow the decode order: leftTop, rightTop, leftBottom, rightBottom.
                frameView.setPieceBitmaps(imageBitmap, null, imageBitmap1, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            case 2:
                // The same four corners as number 1, but with clipEnabled true.
                clipEnabled  = true;
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        right = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottom = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap1 = BitmapFactory.decodeFile(right);

                Bitmap imageBitmap4 = BitmapFactory.decodeFile(left);
                Bitmap imageBitmap5 = BitmapFactory.decodeFile(bottom);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 4, (int) (imageBitmap.getHeight() * ((bp.width() / 4) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 4, (int) (imageBitmap1.getHeight() * ((bp.width() / 4) / imageBitmap1.getWidth())), true);
                imageBitmap4 = Bitmap.createScaledBitmap(imageBitmap4, (int) bp.width() / 4, (int) (imageBitmap4.getHeight() * ((bp.width() / 4) / imageBitmap4.getWidth())), true);
                imageBitmap5 = Bitmap.createScaledBitmap(imageBitmap5, (int) bp.width() / 4, (int) (imageBitmap5.getHeight() * ((bp.width() / 4) / imageBitmap5.getWidth())), true);
                frameView.setPieceFlags(true, false, true, false, false, true, false, true);
                frameView.setPieceBitmaps(imageBitmap, null, imageBitmap1, null, null, imageBitmap4, null, imageBitmap5);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled  = true;
                // Two files: the one whose name contains top.png goes to slot two, the other to
                // slot seven, both at full width.
                if (imagePathList.get(0).contains("top.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width(), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width(), (int) (imageBitmap1.getHeight() * (((bp.width())) / imageBitmap1.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, imageBitmap1, null);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled  = true;
                // left.png picks the left piece. Both pieces are height-fit to the rectangle and
                // go to slots four and five.
                if (imagePathList.get(0).contains("left.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (imageBitmap.getWidth() * (((bp.height())) / imageBitmap.getHeight())), (int) bp.height(), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) (imageBitmap1.getWidth() * (((bp.height())) / imageBitmap1.getHeight())), (int) bp.height(), true);


                frameView.setPieceFlags(false, false, false, true, true, false, false, false);
                frameView.setPieceBitmaps(null, null, null, imageBitmap, imageBitmap1, null, null, null);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled  = true;
                // The rightTop.png file goes to slot three and the other to slot six, each at half
                // the rectangle's width.
                if (imagePathList.get(0).contains("rightTop.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 2, (int) (imageBitmap.getHeight() * ((bp.width() / 2) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 2, (int) (imageBitmap1.getHeight() * ((bp.width() / 2) / imageBitmap1.getWidth())), true);

                frameView.setPieceFlags(false, false, true, false, false, true, false, false);
                frameView.setPieceBitmaps(null, null, imageBitmap, null, null, imageBitmap1, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled  = true;

                // Three pieces: top.png at full width in slot two, and leftBottom.png and
                // rightBottom.png at a quarter width in slots six and eight. imageBitmap2 and
                // imageBitmap3 were declared under number 1, in the same switch block.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled  = true;
                // A single file, whatever its name, becomes the full-width piece in slot two. The
                // folder must not be empty, since get(0) is read directly.
                imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));


                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, false, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, null, null);
                frameView.invalidate();
                break;

            case 8:
                clipEnabled  = true;

                // Same three-piece layout as number 6.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();

                break;
            case 9:
                clipEnabled  = true;

                // Same three-piece layout as number 6.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled  = true;

                // Same single full-width piece as number 7.
                imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));


                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, false, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, null, null);
                frameView.invalidate();
                break;
        }
    }

    /**
     * Same scheme again, feeding the frame view's setStickerFlags and setStickerBitmaps. An index
     * above 10 only sets the clip rectangle.
     */
    public void applyStickerLayout(int index, String currentAssetName) {
        List<File> fileList = FileUtils.listFiles(currentAssetName);
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            pathList.add(fileList.get(i).getAbsolutePath());
        }
        // final only because nothing reassigns it; each case reads its width.
        final RectF imageRect = imageView.getBitmapRect();
        // Set bounding frame for clip
        frameView.setClipRectF(imageRect);
        switch (index) {
            case 0:
                clipEnabled = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipEnabled = false;

                Bitmap decodedTopLeftBmp = null;
                Bitmap decodedTopRightBmp = null;
                Bitmap decodedBottomLeftBmp = null;
                Bitmap decodedBottomRightBmp = null;
                String topLeftStickerPath = null;
                String bottomLeftStickerPath = null;
                String topRightStickerPath = null;
                String bottomRightStickerPath = null;
                // Paths are matched by name, so folder order does not matter, but all four names
                // must be present.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).contains("leftTop.png")) {
                        topLeftStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("rightTop.png")) {
                        topRightStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("leftBottom.png")) {
                        bottomLeftStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("rightBottom.png")) {
                        bottomRightStickerPath = pathList.get(i);
                    }
                }

                decodedTopLeftBmp = BitmapFactory.decodeFile(topLeftStickerPath);
                decodedTopRightBmp = BitmapFactory.decodeFile(topRightStickerPath);
                decodedBottomLeftBmp = BitmapFactory.decodeFile(bottomLeftStickerPath);
                decodedBottomRightBmp = BitmapFactory.decodeFile(bottomRightStickerPath);

                // Each corner gets a quarter of the rectangle's width. A 1080-wide rectangle and a
                // 120x90 sticker give 270 x (270 / 120) * 90 = 202.
                decodedTopLeftBmp = Bitmap.createScaledBitmap(decodedTopLeftBmp, (int) imageRect.width() / 4, (int) (decodedTopLeftBmp.getHeight() * (((float) imageRect.width() / 4) / decodedTopLeftBmp.getWidth())), true);
                decodedTopRightBmp = Bitmap.createScaledBitmap(decodedTopRightBmp, (int) imageRect.width() / 4, (int) (decodedTopRightBmp.getHeight() * (((float) imageRect.width() / 4) / decodedTopRightBmp.getWidth())), true);
                decodedBottomLeftBmp = Bitmap.createScaledBitmap(decodedBottomLeftBmp, (int) imageRect.width() / 4, (int) (decodedBottomLeftBmp.getHeight() * (((float) imageRect.width() / 4) / decodedBottomLeftBmp.getWidth())), true);
                decodedBottomRightBmp = Bitmap.createScaledBitmap(decodedBottomRightBmp, (int) imageRect.width() / 4, (int) (decodedBottomRightBmp.getHeight() * (((float) imageRect.width() / 4) / decodedBottomRightBmp.getWidth())), true);

                frameView.setStickerFlags(true, false, true, false, false, true, false, true);
                frameView.setStickerBitmaps(decodedTopLeftBmp, null, decodedTopRightBmp, null, null, decodedBottomLeftBmp, null, decodedBottomRightBmp);
                frameView.invalidate();
                break;
            case 2:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp2 = null;
                Bitmap decodedRightRightBmp2 = null;
                // decodedLeftRightBmp2 holds the rightTop.png piece and goes to slot three; the
                // other file goes to slot six. Both are a quarter of the width.
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp2 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp2 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp2 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp2 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp2 = Bitmap.createScaledBitmap(decodedLeftRightBmp2, (int) imageRect.width() / 4, (int) (decodedLeftRightBmp2.getHeight() * (((float) imageRect.width() / 4) / decodedLeftRightBmp2.getWidth())), true);
                decodedRightRightBmp2 = Bitmap.createScaledBitmap(decodedRightRightBmp2, (int) imageRect.width() / 4, (int) (decodedRightRightBmp2.getHeight() * (((float) imageRect.width() / 4) / decodedRightRightBmp2.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp2, null, null, decodedRightRightBmp2, null, null);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled = true;
                // A single file at full width, in slot seven only.
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) imageRect.width(), (int) (bitmap.getHeight() * (((float) imageRect.width()) / bitmap.getWidth())), true);
                frameView.setStickerFlags(false, false, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, null, null, null, null, null, bitmap, null);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp5 = null;
                Bitmap decodedRightRightBmp5 = null;
                // The leftTop.png piece goes to slot one and the other to slot eight, each at half
                // the width.
                if (pathList.get(0).contains("leftTop.png")) {
                    decodedLeftRightBmp5 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp5 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp5 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp5 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp5 = Bitmap.createScaledBitmap(decodedLeftRightBmp5, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp5.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp5.getWidth())), true);
                decodedRightRightBmp5 = Bitmap.createScaledBitmap(decodedRightRightBmp5, (int) imageRect.width() / 2, (int) (decodedRightRightBmp5.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp5.getWidth())), true);
                frameView.setStickerFlags(true, false, false, false, false, false, false, true);
                frameView.setStickerBitmaps(decodedLeftRightBmp5, null, null, null, null, null, null, decodedRightRightBmp5);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp6 = null;
                Bitmap decodedRightRightBmp6 = null;
                // Same as index 2 but at half the width.
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp6 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp6 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp6 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp6 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp6 = Bitmap.createScaledBitmap(decodedLeftRightBmp6, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp6.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp6.getWidth())), true);
                decodedRightRightBmp6 = Bitmap.createScaledBitmap(decodedRightRightBmp6, (int) imageRect.width() / 2, (int) (decodedRightRightBmp6.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp6.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp6, null, null, decodedRightRightBmp6, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled = true;
                Bitmap decodedTopBtm7 = null;
                Bitmap decodedBtm7 = null;
                // "top" + ".png" is simply top.png. That file goes to slot two and the other to
                // slot seven, both at full width.
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm7 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm7 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm7 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm7 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedTopBtm7 = Bitmap.createScaledBitmap(decodedTopBtm7, (int) imageRect.width(), (int) (decodedTopBtm7.getHeight() * (((float) imageRect.width()) / decodedTopBtm7.getWidth())), true);
                decodedBtm7 = Bitmap.createScaledBitmap(decodedBtm7, (int) imageRect.width(), (int) (decodedBtm7.getHeight() * (((float) imageRect.width()) / decodedBtm7.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm7, null, null, null, null, decodedBtm7, null);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled = true;
                Bitmap decodedTopBtm8 = null;
                Bitmap decodedBtm8 = null;
                // Same as index 6.
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm8 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm8 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm8 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm8 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedTopBtm8 = Bitmap.createScaledBitmap(decodedTopBtm8, (int) imageRect.width(), (int) (decodedTopBtm8.getHeight() * (((float) imageRect.width()) / decodedTopBtm8.getWidth())), true);
                decodedBtm8 = Bitmap.createScaledBitmap(decodedBtm8, (int) imageRect.width(), (int) (decodedBtm8.getHeight() * (((float) imageRect.width()) / decodedBtm8.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm8, null, null, null, null, decodedBtm8, null);
                frameView.invalidate();
                break;
            case 8:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp9 = null;
                Bitmap decodedRightRightBmp9 = null;
                // Same as index 5.
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp9 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp9 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp9 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp9 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp9 = Bitmap.createScaledBitmap(decodedLeftRightBmp9, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp9.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp9.getWidth())), true);
                decodedRightRightBmp9 = Bitmap.createScaledBitmap(decodedRightRightBmp9, (int) imageRect.width() / 2, (int) (decodedRightRightBmp9.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp9.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp9, null, null, decodedRightRightBmp9, null, null);
                frameView.invalidate();
                break;
            case 9:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp10 = null;
                Bitmap decodedRightRightBmp10 = null;
                // Same as index 5.
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp10 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp10 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp10 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp10 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp10 = Bitmap.createScaledBitmap(decodedLeftRightBmp10, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp10.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp10.getWidth())), true);
                decodedRightRightBmp10 = Bitmap.createScaledBitmap(decodedRightRightBmp10, (int) imageRect.width() / 2, (int) (decodedRightRightBmp10.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp10.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp10, null, null, decodedRightRightBmp10, null, null);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled = true;
                Bitmap decodedTopBtm10 = null;
                Bitmap decodedBtm10 = null;
                // Same as index 6.
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm10 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm10 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm10 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm10 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedTopBtm10 = Bitmap.createScaledBitmap(decodedTopBtm10, (int) imageRect.width(), (int) (decodedTopBtm10.getHeight() * (((float) imageRect.width()) / decodedTopBtm10.getWidth())), true);
                decodedBtm10 = Bitmap.createScaledBitmap(decodedBtm10, (int) imageRect.width(), (int) (decodedBtm10.getHeight() * (((float) imageRect.width()) / decodedBtm10.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm10, null, null, null, null, decodedBtm10, null);
                frameView.invalidate();
                break;
            default:
                break;
        }
    }

	/**
	 * type picks a frame layout built from the image files in folder. setFlags and setBitmaps take
	 * the same eight positional slots: leftTop, full width, rightTop, left, right, leftBottom,
	 * bottom and rightBottom. Each flag is true exactly where a bitmap is passed, and unused slots
	 * get null.
	 */
	public void applyLayout(int type, String folder) {
    	// The paths are collected once, and each case reads the entries it needs.
    	final List<File> files = FileUtils.listFiles(folder);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
        	paths.add(files.get(i).getAbsolutePath());
        }
        // The clip rectangle is set for every type, then removed again by type 0.
        RectF Rect = imageView.getBitmapRect();
        frameView.setClipRectF(Rect);
        switch (type) {
        	case 0:
        		clipEnabled = false;
				frameView.setClipRectF(null);
				frameView.invalidate();
				break;
        	case 1:
				clipEnabled = false;
				Bitmap bitA;
				Bitmap bitB;
				// leftTop.png picks bitA for slot one, and the other file, bitB, goes to slot
				// eight. Both are half the rectangle's width.
				if (paths.get(0).contains("leftTop.png")) {
					bitA = BitmapFactory.decodeFile(paths.get(0));
					bitB = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitB = BitmapFactory.decodeFile(paths.get(0));
					bitA = BitmapFactory.decodeFile(paths.get(1));
				}
					// The width is the truncated rectangle width halved, and the height keeps the
					// piece's aspect. A 1000-wide rectangle and a 200x120 piece give 500 x (500 /
					// 200) * 120 = 300.
					bitA = Bitmap.createScaledBitmap(bitA, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitA.getWidth() * bitA.getHeight()),
													true);
					bitB = Bitmap.createScaledBitmap(bitB, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitB.getWidth() * bitB.getHeight()),
													true);
				frameView.setFlags(true, false, false, false, false, false, false, true);
				frameView.setBitmaps(bitA, null, null, null, null, null, null, bitB);
            	frameView.invalidate();
            	break;
            case 2:
            	clipEnabled = true;
				Bitmap bitC;
				Bitmap bitD;
				// rightTop.png picks bitC for slot three, and bitD goes to slot six, each at half
				// the width.
				if (paths.get(0).contains("rightTop.png")) {
					bitC = BitmapFactory.decodeFile(paths.get(0));
					bitD = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitD = BitmapFactory.decodeFile(paths.get(0));
					bitC = BitmapFactory.decodeFile(paths.get(1));
				}
					bitC = Bitmap.createScaledBitmap(bitC, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitC.getWidth() * bitC.getHeight()),
													true);
					bitD = Bitmap.createScaledBitmap(bitD, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitD.getWidth() * bitD.getHeight()),
													true);
				frameView.setFlags(false, false, true, false, false, true, false, false);
				frameView.setBitmaps(null, null, bitC, null, null, bitD, null, null);
            	frameView.invalidate();
            	break;
			case 3:
				clipEnabled = true;
				// A single file at full width in slot two. The folder must hold at least one file.
				Bitmap bitE = BitmapFactory.decodeFile(paths.get(0));
					bitE = Bitmap.createScaledBitmap(bitE, (int)Rect.width(), (int)(Rect.width() / bitE.getWidth() * bitE.getHeight()), true);
				frameView.setFlags(false, true, false, false, false, false, false, false);
				frameView.setBitmaps(null, bitE, null, null, null, null, null, null);
            	frameView.invalidate();
            	break;
			case 4:
				clipEnabled = true;
				Bitmap bitF = null;
				Bitmap bitG = null;
				Bitmap bitH = null;
				Bitmap bitI = null;	
				String leftTop = null, rightTop = null, leftBottom = null, rightBottom = null;
				// Four corners found by name in any order; each name must be present, or its
				// decode is null and scaling fails.
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom=paths.get(i);
					}
				}
				bitF = BitmapFactory.decodeFile(leftTop);
				bitG = BitmapFactory.decodeFile(rightTop);
				bitH = BitmapFactory.decodeFile(leftBottom);
				bitI = BitmapFactory.decodeFile(rightBottom);
				bitF = Bitmap.createScaledBitmap(bitF, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitF.getWidth() * bitF.getHeight()),
												true);
				bitG = Bitmap.createScaledBitmap(bitG, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitG.getWidth() * bitG.getHeight()),
												true);
				bitH = Bitmap.createScaledBitmap(bitH, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitH.getWidth() * bitH.getHeight()),
												true);
				bitI = Bitmap.createScaledBitmap(bitI, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitI.getWidth() * bitI.getHeight()),
												true);
				frameView.setFlags(true, false, true, false, false, true, false, true);
				frameView.setBitmaps(bitF, null, bitG, null, null, bitH, null, bitI);
            	frameView.invalidate();
            	break;
            case 5:
				clipEnabled = true;
				Bitmap bitJ;
				Bitmap bitK;
				// left.png picks bitJ for slot four, and bitK goes to slot five. Both are
				// height-fit.
				if (paths.get(0).contains("left.png")) {
					bitJ = BitmapFactory.decodeFile(paths.get(0));
					bitK = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitK = BitmapFactory.decodeFile(paths.get(0));
					bitJ = BitmapFactory.decodeFile(paths.get(1));
				}
					
					// A 50x300 piece on a 900-high rectangle becomes (900 / 300) * 50 = 150 wide
					// and 900 high.
					bitJ = Bitmap.createScaledBitmap(bitJ, (int)(Rect.height() / bitJ.getHeight() * bitJ.getWidth()), (int)Rect.height(), true);
					bitK = Bitmap.createScaledBitmap(bitK, (int)(Rect.height() / bitK.getHeight() * bitK.getWidth()), (int)Rect.height(), true);
				frameView.setFlags(false, false, false, true, true, false, false, false);
				frameView.setBitmaps(null, null, null, bitJ, bitK, null, null, null);
            	frameView.invalidate();
            	break;
			case 6:
	            clipEnabled = true;
				Bitmap bitL;
				Bitmap bitM;
				// Same as type 5, with this type's files.
				if (paths.get(0).contains("left.png")) {
					bitL = BitmapFactory.decodeFile(paths.get(0));
					bitM = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitM = BitmapFactory.decodeFile(paths.get(0));
					bitL = BitmapFactory.decodeFile(paths.get(1));
				}
					bitL = Bitmap.createScaledBitmap(bitL, (int)(Rect.height() / bitL.getHeight() * bitL.getWidth()), (int)Rect.height(), true);
					bitM = Bitmap.createScaledBitmap(bitM, (int)(Rect.height() / bitM.getHeight() * bitM.getWidth()), (int)Rect.height(), true);
				frameView.setFlags(false, false, false, true, true, false, false, false);
				frameView.setBitmaps(null, null, null, bitL, bitM, null, null, null);
            	frameView.invalidate();
            	break;
			case 7:
				clipEnabled = true;
				// Same single full-width piece as type 3.
				Bitmap bitN = BitmapFactory.decodeFile(paths.get(0));
					bitN = Bitmap.createScaledBitmap(bitN, (int)Rect.width(), (int)(Rect.width() / bitN.getWidth() * bitN.getHeight()), true);
				frameView.setFlags(false, true, false, false, false, false, false, false);
				frameView.setBitmaps(null, bitN, null, null, null, null, null, null);
                frameView.invalidate();
            	break;
			case 8:
				clipEnabled = true;
				Bitmap bitO = null;
				Bitmap bitP = null;
				Bitmap bitQ = null;
				Bitmap bitR = null;

				String leftTop2 = null, rightTop2 = null, leftBottom2 = null, rightBottom2 = null;
				// Same four-corner lookup as type 4.
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop2=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop2=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom2=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom2=paths.get(i);
					}
				}
				bitO = BitmapFactory.decodeFile(leftTop2);
				bitP = BitmapFactory.decodeFile(rightTop2);
				bitQ = BitmapFactory.decodeFile(leftBottom2);
				bitR = BitmapFactory.decodeFile(rightBottom2);
				bitO = Bitmap.createScaledBitmap(bitO, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitO.getWidth() * bitO.getHeight()),
												true);
				bitP = Bitmap.createScaledBitmap(bitP, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitP.getWidth() * bitP.getHeight()),
												true);
				bitQ = Bitmap.createScaledBitmap(bitQ, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitQ.getWidth() * bitQ.getHeight()),
												true);
				bitR = Bitmap.createScaledBitmap(bitR, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitR.getWidth() * bitR.getHeight()),
												true);
				frameView.setFlags(true, false, true, false, false, true, false, true);
				frameView.setBitmaps(bitO, null, bitP, null, null, bitQ, null, bitR);
            	frameView.invalidate();
            	break;
			case 9:
	            clipEnabled = true;
				Bitmap bitS = null;
				Bitmap bitT = null;
				Bitmap bitU = null;
				Bitmap bitV = null;
				Bitmap bitW = null;

				String leftTop3 = null, rightTop3 = null, leftBottom3 = null, rightBottom3 = null, bottom3 = null;
				// Five pieces. bottom.png is tested last, and because contains is case-sensitive,
				// leftBottom.png and rightBottom.png never match it.
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop3=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop3=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom3=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom3=paths.get(i);
					} else if (paths.get(i).contains("bottom.png")) {
						bottom3=paths.get(i);
					}
				}
				bitS = BitmapFactory.decodeFile(leftTop3);
				bitT = BitmapFactory.decodeFile(rightTop3);
				bitU = BitmapFactory.decodeFile(leftBottom3);
				bitV = BitmapFactory.decodeFile(rightBottom3);
				bitW = BitmapFactory.decodeFile(bottom3);
				bitS = Bitmap.createScaledBitmap(bitS, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitS.getWidth() * bitS.getHeight()),
												true);
				bitT = Bitmap.createScaledBitmap(bitT, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitT.getWidth() * bitT.getHeight()),
												true);
				bitU = Bitmap.createScaledBitmap(bitU, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitU.getWidth() * bitU.getHeight()),
												true);
				bitV = Bitmap.createScaledBitmap(bitV, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitV.getWidth() * bitV.getHeight()),
												true);
				// The bottom piece spans the full width in slot seven, with the four corners in
				// slots one, three, six and eight.
				bitW = Bitmap.createScaledBitmap(bitW, (int)Rect.width(), (int)((Rect.width() / bitW.getWidth()) * bitW.getHeight()), true);
				frameView.setFlags(true, false, true, false, false, true, true, true);
				frameView.setBitmaps(bitS, null, bitT, null, null, bitU, bitW, bitV);

            	frameView.invalidate();
            	break;
        	case 10:
            	clipEnabled = true;
				Bitmap bitX;
				Bitmap bitY;
				// leftBottom.png picks bitX for slot six, and bitY goes to slot eight, both at a
				// quarter of the width.
				if (paths.get(0).contains("leftBottom.png")) {
					bitX = BitmapFactory.decodeFile(paths.get(0));
					bitY = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitY = BitmapFactory.decodeFile(paths.get(0));
					bitX = BitmapFactory.decodeFile(paths.get(1));
				}
					bitX = Bitmap.createScaledBitmap(bitX, (int)Rect.width() / 4,
													(int)((Rect.width() / 4) / bitX.getWidth() * bitX.getHeight()),
													true);
					bitY = Bitmap.createScaledBitmap(bitY, (int)Rect.width() / 4,
													(int)((Rect.width() / 4) / bitY.getWidth() * bitY.getHeight()),
													true);
				frameView.setFlags(false, false, false, false, false, true, false, true);
				frameView.setBitmaps(null, null, null, null, null, bitX, null, bitY);
            	frameView.invalidate();
				break;

        }
    }


	/**
	 * position 0 returns a full-size mutable copy with no filtering. Any other position works on a
	 * quarter-size preview, for example 1200x800 becomes 300x200, filtered at that level. The first
	 * call sets CameraUtils.initialized.
	 */
	public final Bitmap applyEffect(Bitmap bitmap, int position) {
		if (position == 0) {
			return bitmap.copy(bitmap.getConfig(), true);
		}
		// Integer division: a side shorter than 4 pixels gives 0, which createScaledBitmap rejects
		// with an exception.
		Bitmap previewBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
		Bitmap filteredBitmap;
		// Both branches call the same filter; the flag is set before the first call.
		if (!CameraUtils.initialized) {
			CameraUtils.initialized = true;
			filteredBitmap = CameraUtils.applyFilter(previewBitmap, position, false);
		} else {
			filteredBitmap = CameraUtils.applyFilter(previewBitmap, position, false);
		}
		return filteredBitmap;
	}


	/**
	 * Hides the sticker chrome, builds the bitmap to save and starts SaveImageTask on it,
	 * cancelling any earlier save. With the transparent background option on, only the current
	 * sticker is drawn, at its intrinsic size; otherwise the whole work area is captured. Any
	 * exception shows the error toast.
	 */
	public void saveComposition() {
		try {
			// Border and icons are hidden first so they do not appear in the capture.
			stickerView.setShowBorder(false);
			stickerView.setShowIcons(false);

		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false)) {
			Sticker sticker = stickerView.getCurrentSticker();
			// Without a current sticker nothing is saved and no task starts.
			if (sticker != null) {
				// These casts assume the current sticker is a BitmapSticker whose drawable is a
				// StickerData. Any other type throws and lands in the error toast.
				BitmapSticker bitmapSticker=(BitmapSticker) sticker;

				StickerData stickerDrawable = (StickerData) bitmapSticker.data;
				// ARGB_8888 keeps the transparent area around the sticker.
				Bitmap bitmap = Bitmap.createBitmap(stickerDrawable.getIntrinsicWidth(), stickerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				stickerDrawable.draw(canvas);
				if (saveTask != null) {
					saveTask.cancel(true);
				}
				saveTask = new SaveImageTask();
				saveTask.execute(bitmap);
			}
		} else {

			Bitmap bitmap = CameraUtils.captureView(container);
			// Only an unedited picture is cropped, to cropRect rounded to whole pixels. For
			// example, left 10.4, top 20.6 and width 500.5 become 10, 21 and 501.
			if (!isEdited) {
				int left = Math.round(cropRect.left);
				int top = Math.round(cropRect.top);
				int width = Math.round(cropRect.width());
				int height = Math.round(cropRect.height());
				bitmap = CameraUtils.cropBitmap(bitmap, left, top, width, height, true);
			}
			if (saveTask != null) {
				saveTask.cancel(true);
			}
			saveTask = new SaveImageTask();
			saveTask.execute(bitmap);
		}
		} catch (Exception e) {
			ToastUtils.makeText(this, Strings.error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns a mutable copy of the shown picture, or of originalBitmap when resultBitmap is null
	 * or copying it throws.
	 */
	public Bitmap copyCurrentBitmap() {
		try {
			return resultBitmap.copy(resultBitmap.getConfig(), true);
		} catch (Exception e) {
			return originalBitmap.copy(originalBitmap.getConfig(), true);
		}
	}

    /**
     * 异步保存图片任务。
     */
    public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Exposes the enclosing activity as a field of the task that onPostExecute passes to
         * SaveResultRunnable.
         */
        public final ClipboardActivity owner = ClipboardActivity.this;

        public SaveImageTask() {
        }

        /**
         * 后台保存图片操作。
         *
         * @param bitmaps 要保存的图片
         * @return 如果保存成功，则为 true；否则为 false
         */
        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            // Any missing input returns false without writing: an empty saveName, no save choices,
            // no size or no bitmap.
            if (TextUtils.isEmpty(ClipboardActivity.getSavedPath(ClipboardActivity.this))) {
                return false;
            }
            if (ClipboardActivity.getImageSource(ClipboardActivity.this) == null) {
                return false;
            }
            ImageSize imageSize = ClipboardActivity.getImageSource(ClipboardActivity.this).getSize();
            if (imageSize == null) {
                return false;
            }
            if (bitmaps[0] == null) {
                return false;
            }
            int targetWidth = imageSize.getWidth();
            int targetHeight = imageSize.getHeight();
            // A zero side in the chosen size falls back to the picture's own measured size.
            if (targetWidth == 0 || targetHeight == 0) {
                targetWidth = ClipboardActivity.getTargetWidth(ClipboardActivity.this);
                targetHeight = ClipboardActivity.getTargetHeight(ClipboardActivity.this);
            }
            int currentWidth = bitmaps[0].getWidth();
            int currentHeight = bitmaps[0].getHeight();
            try {
                // Unedited captures are rescaled to the chosen size; edited ones keep their own
                // size.
                if (!ClipboardActivity.isEdited(ClipboardActivity.this)) {
                    // Middle and Normal keep the capture's aspect and take only the target width.
                    // A 1600x1200 capture at width 800 has aspect 1.333 and gets height round(800
                    // / 1.333) = 600. The three branches compute the same, since at aspect 1 the
                    // height equals the width.
                    if (imageSize.getName().equals("Middle") || imageSize.getName().equals("Normal")) {
                        float aspectRatio = currentWidth * 1.0F / currentHeight * 1.0F;
                        if (aspectRatio > 1.0F) {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, Math.round(targetWidth / aspectRatio), true));
                        } else if (aspectRatio == 1.0F) {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, targetWidth, true));
                        } else {
                            ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, Math.round(targetWidth / aspectRatio), true));
                        }
                    } else {
                        // Other sizes are stretched to the exact target width and height.
                        ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createScaledBitmap(bitmaps[0], targetWidth, targetHeight, true));
                    }
                }else{
                    // Edited captures are written at their own size.
                    ClipboardActivity.setCurrentBitmap(ClipboardActivity.this, Bitmap.createBitmap(bitmaps[0]));
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while scaling fails the save instead of crashing the
                // worker.
                return false;
            } catch (Exception e) {
                return false;
            }
            try {
                // From API 29 the picture goes to the shared gallery through AppUtils under a new
                // IMG_ name, and saveName is rewritten to the matching DCIM path. Below API 29 it
                // is written straight to saveName.
                if (Build.VERSION.SDK_INT >= 29) {
                    // 未匹配到任何相机应用时为 null
                    String folderName = null;
                    String format = ClipboardActivity.getImageSource(ClipboardActivity.this).getFormat();
                    if (".png".equals(format)) {

                        // isManufacturerEmpty selects DCIM/Camera; otherwise the folder depends on
                        // which package check matches.
                        if (ImageUtils.isManufacturerEmpty()) {
                            String fileName = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png";
                            ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName).getPath());
                            return AppUtils.savePngToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName, "Camera");
                        } else {
                            String fileName2 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".png";

                            // When no package check matches, folderName stays null and saveName
                            // keeps its earlier value.
                            if (AppUtils.isOneS24Camera(getPackageName())) {
                                folderName = "one s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isOs16Camera(getPackageName())) {
                                folderName = "os16 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isCoolMiCamera(getPackageName())) {
                                folderName = "cool mi camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isOneS10Camera(getPackageName())) {
                                folderName = "one s10 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isS24Camera(getPackageName())) {
                                folderName = "s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isSCamera2(getPackageName())) {
                                folderName = "s camera 2";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isMixCamera(getPackageName())) {
                                folderName = "mix camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isOneHwCamera(getPackageName())) {
                                folderName = "one hw camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isPhotoEditor(getPackageName())) {
                                folderName = "photo editor";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + fileName2).getPath());
                            } else if (AppUtils.isOs14Camera(getPackageName())) {
                                folderName = "os14 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + fileName2).getPath());
                            }
                            return AppUtils.savePngToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName2, folderName);
                        }
                    } else if (".jpg".equals(format)) {

                        // Same folder choice as the PNG branch, for JPEG.
                        if (ImageUtils.isManufacturerEmpty()) {
                            String fileName3 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg";
                            ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName3).getPath());
                            return AppUtils.saveJpgToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName3, "Camera");
                        } else {
                            String fileName32 = "IMG_" + ClipboardActivity.getDateFormat(ClipboardActivity.this).format(new Date()) + ".jpg";

                            if (AppUtils.isOneS24Camera(getPackageName())) {
                                folderName = "one s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isOs16Camera(getPackageName())) {
                                folderName = "os16 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isCoolMiCamera(getPackageName())) {
                                folderName = "cool mi camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isOneS10Camera(getPackageName())) {
                                folderName = "one s10 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isS24Camera(getPackageName())) {
                                folderName = "s24 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isSCamera2(getPackageName())) {
                                folderName = "s camera 2";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isMixCamera(getPackageName())) {
                                folderName = "mix camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isOneHwCamera(getPackageName())) {
                                folderName = "one hw camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isPhotoEditor(getPackageName())) {
                                folderName = "photo editor";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + fileName32).getPath());
                            } else if (AppUtils.isOs14Camera(getPackageName())) {
                                folderName = "os14 camera";
                                ClipboardActivity.setSavedPath(ClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + fileName32).getPath());
                            }
                            return AppUtils.saveJpgToGallery(ClipboardActivity.this, ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), fileName32, folderName);
                        }
                    } else {
                        // Any format other than .png or .jpg fails the save.
                        return false;
                    }
                } else {
                    String format = ClipboardActivity.getImageSource(ClipboardActivity.this).getFormat();
                    // A null scaled bitmap fails the save before any file is touched.
                    if (ClipboardActivity.getCurrentBitmap(ClipboardActivity.this) == null) {
                        return false;
                    }
                    if (".png".equals(format)) {
                        // replace swaps every .jpg in the path, so /pics/a.jpg becomes
                        // /pics/a.png, and the new path is stored before writing.
                        ClipboardActivity.setSavedPath(ClipboardActivity.this, ClipboardActivity.getSavedPath(ClipboardActivity.this).replace(".jpg", ".png"));
                        return ClipboardActivity.saveAsPng(ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), ClipboardActivity.getSavedPath(ClipboardActivity.this));
                    } else if (".jpg".equals(format)) {
                        return ClipboardActivity.saveAsJpeg(ClipboardActivity.getCurrentBitmap(ClipboardActivity.this), ClipboardActivity.getSavedPath(ClipboardActivity.this));
                    } else {
                        return false;
                    }
                }
            } catch (Exception e2) {
                // Any exception during the write fails the save and reaches SaveResultRunnable as
                // false.
                return false;
            }
        }

        /**
         * Both cancel callbacks hide the spinner that onPreExecute showed.
         */
        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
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
            // onPostExecute runs on the main thread, so this Handler posts to the main looper.
            // SaveResultRunnable receives the task and the result 300 ms later.
            new Handler().postDelayed(new SaveResultRunnable(this,isSuccess),300);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner is null-checked here and in both cancel callbacks.
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }

        /**
         * The no-argument cancel callback does the same spinner cleanup as the one above.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An Async Task class to load the image asynchronous in background
     ***/
    public final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Runs off the UI thread. It writes imageWidth and imageHeight, which onPostExecute
         * reads; AsyncTask makes those writes visible there. viewWidth and viewHeight must be
         * positive before execute, or the scaling below gets a zero target and the load returns
         * null.
         */
        @Override
        public Bitmap doInBackground(String... params) {
            // Getting the width & height of the Image
            // the orientation of the image
            try {
                // First pass, for imageWidth and imageHeight only. From API 29 AppUtils.loadBitmap
                // reads the picture. Below that, the whole file is decoded and rotated by its EXIF
                // value, so a photo turned 90 degrees reports its sides swapped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Bitmap bitmap = AppUtils.loadBitmap(ClipboardActivity.this, params[0]);
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
                    int rotation = app.galdarix.ImageUtils.getExifRotation(ClipboardActivity.this, params[0]);
                    Bitmap rotatedBitmap = app.galdarix.ImageUtils.rotateBitmap(rotation, bitmap);
                    imageWidth = rotatedBitmap.getWidth();
                    imageHeight = rotatedBitmap.getHeight();
                }
            } catch (Exception e) {
                // Any failure leaves 0x0, which onPostExecute replaces with the displayed bitmap's
                // size.
                imageWidth = 0;
                imageHeight = 0;
            } catch (OutOfMemoryError o) {
                imageWidth = 0;
                imageHeight = 0;
            }

            Bitmap bitmap = null;
            try {
                // Second pass: a sampled decode near viewWidth x viewHeight, for display.
                bitmap = decodeSampledBitmap(ClipboardActivity.this, params[0],
                        viewWidth, viewHeight);
            } catch (Exception e) {
            } catch (OutOfMemoryError o) {
            }

            // A null or recycled decode ends the load, and onPostExecute shows the error toast.
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            // Checking for the "out of memory" issue.
            boolean resizeAgain = true;

            // The result is capped at twice the view size along the side that overshoots its cap
            // the most, e.g. a 1080x1920 view and a 4000x3000 bitmap give 2160x1620 (ratio 0.54).
            int expectedWidth = viewWidth * 2;
            // Worked for a 1080x1920 display: viewWidth 540 and viewHeight 960 give a 1080x1920
            // cap.
            int expectedHeight = viewHeight * 2;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // A 2000x1500 decode overshoots more in width (1.85 against 0.78), so ratio = 1080 /
            // 2000 = 0.54, the width becomes 1080 and the height 1500 x 0.54 = 810.
            if (width > expectedWidth || height > expectedHeight) {

                if ((float) width / expectedWidth > (float) height / expectedHeight) {
                    float ratio = (float) expectedWidth / width;
                    width = expectedWidth;
                    // The compound assignment casts the float product back to int, dropping the
                    // fraction.
                    height *= ratio;
                } else {
                    float ratio = (float) expectedHeight / height;
                    height = expectedHeight;
                    width *= ratio;
                }
            } else {
                // A bitmap already within the cap is returned unscaled.
                resizeAgain = false;
            }

            if (resizeAgain) {
                try {
                    // A failed rescale returns null, and the decoded bitmap is not used.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            width,
                            height,
                            true);
                } catch (Exception e) {
                    return null;
                } catch (OutOfMemoryError o) {
                    return null;
                }
            }

            return bitmap;
        }

        /**
         * Runs on the main thread. It hides the spinner, rotates the result by EXIF, sets up the
         * three picture fields, the display and the first sticker, and shows the error toast on
         * any failure.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            boolean showError = result == null;
            if (!showError) {
                try {
                    originalBitmap = result;

                    // The sampled decode carries no rotation, so EXIF rotation is applied here. If
                    // rotating fails, the unrotated result stays as the base, setup continues, and
                    // the error toast is shown at the end.
                    int rotation = app.galdarix.ImageUtils.getExifRotation(ClipboardActivity.this, filePath);
                    boolean isOutMemory = false;
                    try {
                        originalBitmap = app.galdarix.ImageUtils.rotateBitmap(rotation, originalBitmap);
                    } catch (Exception e) {
                        isOutMemory = true;
                        // System.gc only requests a collection.
                        System.gc();
                    } catch (OutOfMemoryError e) {
                        isOutMemory = true;
                        System.gc();
                    }

                    showError = isOutMemory;

                    // Fallback used only when the first pass failed completely.
                    if (imageWidth == 0 && imageHeight == 0) {
                        imageWidth = originalBitmap.getWidth();
                        imageHeight = originalBitmap.getHeight();
                    }

                    // Crop source for applyAspectRatio, built from a mutable copy of the rotated
                    // base.
                    backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));

                    resultBitmap = applyEffect(originalBitmap,
                            0);

                    imageView.setImageBitmap(resultBitmap);

                    imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    imageView.setScaleEnabled(false);

                    seekBar.setProgress(0);


                    frameView.setClipRectF(imageView.getBitmapRect());

                    // The same four icons and slot numbers as the sharedBitmap path in onCreate,
                    // except that here the close drawable fires DeleteIconEvent.
                    Drawable drawableClose = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_close_white_18dp);
                    StickerIcon deleteIcon = new StickerIcon(drawableClose, 0);
                    deleteIcon.iconEvent = new DeleteIconEvent();
                    Drawable drawableZoom = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_scale_white_18dp);
                    StickerIcon zoomIcon = new StickerIcon(drawableZoom, 3);
                    zoomIcon.iconEvent = new ZoomIconEvent();
                    Drawable drawableFlip = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_flip_white_18dp);
                    StickerIcon flipIcon = new StickerIcon(drawableFlip, 2);
                    flipIcon.iconEvent = new FlipIconEvent();
                    Drawable drawableCrop = ContextCompat.getDrawable(ClipboardActivity.this,
                            Drawables.sticker_ic_crop_white_18dp);
                    StickerIcon cropIcon = new StickerIcon(drawableCrop, 1);
                    cropIcon.iconEvent = new CropIconEvent();

                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, cropIcon));
                    stickerView.refreshIcons();

                    StickerData data = new StickerData();
                    // The first sticker shows the base picture with backupBitmap as its source, as
                    // in the sharedBitmap path.
                    data.setBitmap(originalBitmap);
                    data.sourceBitmap = backupBitmap;

                    data.borderSize = 0;
                    data.borderAlpha = 0;
                    data.borderColor = -1;
                    data.useBorderColor = true;


                    BitmapSticker clipObj = new BitmapSticker(data);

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
                    ToastUtils.makeText(ClipboardActivity.this, Strings.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onCreate binds loadingView before starting the task, so it is not null-checked here.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }
}
