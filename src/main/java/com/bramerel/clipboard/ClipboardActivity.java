package com.bramerel.clipboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import app.base.util.bitmap.helpers.AppUtils;

import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;

import app.photo.save.dialog.ImageSize;
import app.photo.save.dialog.ImageSource;
import app.photo.save.dialog.SaveDialog;
import app.photo.save.toast.ToastUtils;
import app.clipboard.handlers.ClipboardSaveCallback;
import app.clipboard.handlers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClipboardActivity extends AppCompatActivity {
    public static Bitmap sharedBitmap;
    public static boolean isActive;
    public static boolean fromEdit;
    public static ClipboardActivity instance;
    public Bitmap originalBitmap;
    public static int sampleSize;

    public RectF cropRect;
    public static Bitmap cachedBitmap;
    public boolean isBorderShown;
    public Bitmap backupBitmap;
    public RelativeLayout colorContainer;

    public ImageView colorIconLeft;
    public ImageView colorIconRight;
    public StickerView stickerView;

    public ClipboardColorView colorView;
    public ImageView backBtn;
    public TextView saveBtn;
    public ImageView flipIcon;
    public TextView flipLabel;

    public ImageView bgIcon;
    public TextView bgText;
    public ImageView frameIcon;
    public TextView frameLabel;

    public ImageView borderIcon;
    public TextView borderLabel;

    public LinearLayout borderMenuLayout;

    public String saveName;
    public LinearLayout borderButton;
    public static int screenWidth;
    public static int screenHeight;
    public LinearLayout bgButton;
    public LinearLayout addButton;
    public ImageView addIcon;
    public TextView addText;
    public LinearLayout bottomPanel;
    public FrameLayout frameContainer;
    public FrameLayout scaleContainer;
    public FrameLayout borderContainer;
    public FrameLayout bgContainer;
    public ClipboardFrameFragment frameFragment;
    public ClipboardBorderFragment borderFragment;
    public ClipboardBgFragment bgFragment;
    public ClipboardFrameView frameView;
    public TextView rotateText;

    public static boolean isTransparentBg;
    public ClipboardScaleFragment scaleFragment;
    public boolean isEdited;
    public boolean bgActive;
    public boolean borderActive;
    public boolean frameActive;
    public String filePath;
    public int defaultSize;
    public int imageHeight;
    public RotateLoading loadingView;
    public FrameLayout container;
    public ImageViewTouch imageView;
    public LinearLayout filterPanelTop;
    public LinearLayout filterPanelMiddle;
    public LinearLayout filterPanelBottom;
    public TextView filterLabel;
    public TextView filterValueText;
    public ImageView doneBtn;
    public SeekBar seekBar;
    public ImageView filterIconTop;
    public ImageView filterIcon;
    public ImageView filterIconBottom;
    public Bitmap currentBitmap;
    public Bitmap resultBitmap;
    public ImageSource helper;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public BitmapLoadTask loadTask;
    public SaveImageTask saveTask;
    public int viewWidth;
    public int viewHeight;
    public Bitmap extraBitmap;

    public boolean isEditedFlag = false;

    public boolean clipEnabled = false;

    /**
     * Handles three actions. "receiver_finish" closes the screen with the exit animation, and the
     * other two show or hide the rotation value.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (intent != null && (action = intent.getAction()) != null) {
                if (action.equals("receiver_finish")) {
                    ClipboardActivity.this.finish();
                    ClipboardActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else if (action.equals("show_rotate_value")) {
                    // A missing "value" extra shows 0°.
                    int intExtra = intent.getIntExtra("value", 0);
                    if (ClipboardActivity.this.rotateText != null) {
                        // 0 is View.VISIBLE and 8 below is View.GONE. While rotateText is null,
                        // these broadcasts change nothing.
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
     * Overwrites any existing file at path. Returns false for a null or recycled bitmap or for any
     * write failure. Quality 100 gives the least JPEG compression.
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) return false;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Same contract as saveAsJpeg. PNG is lossless, so the quality argument has no effect.
     */
    public static boolean saveAsPng(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) return false;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null or empty path shows a toast and opens nothing. A failure while showing the toast is
     * swallowed.
     */
    public static void start(Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            try {
                ToastUtils.makeText(activity, R.string.no_choose, 0).show();
                return;
            } catch (Exception e) {
                return;
            }
        }

        Intent intent = new Intent(activity, ClipboardActivity.class);
        intent.setAction("null");
        intent.putExtra("file_path", path);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.clipboard_in, 0);
    }


    public static boolean isEdited(ClipboardActivity activity) {
        return activity.isEdited;
    }

    // Saves straight away with the stored quality and format, skipping the save dialog.
    public static void saveWithDefaults(ClipboardActivity activity) {
        // If the preferences are missing, this falls back to "Original" quality and ".jpg".
        // saveImage() is used only when a stored value is null.
        String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("clipboard_save_quality_without_show_save_dialog", "Original");
        String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("clipboard_save_format_without_show_save_dialog", ".jpg");

        if (quality == null || format == null) {
            activity.saveImage();
        } else {
            ArrayList<ImageSize> sizes;
            // With a transparent background, the size list comes from the file and the stored
            // target size. Otherwise it comes from the crop rectangle, truncated to whole pixels,
            // so cropRect must be set on that path.
            try {
                sizes = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_transparent_bg", false)
                        ? AppUtils.buildTransparentSizeList(activity, activity.getResources(), activity.filePath, activity.defaultSize, activity.imageHeight)
                        : AppUtils.buildSizeList(activity.getResources(), (int) activity.cropRect.width(), (int) activity.cropRect.height());
            } catch (Exception e) {
                // The same call is repeated once, and a second exception propagates to the caller.
                sizes = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_transparent_bg", false)
                        ? AppUtils.buildTransparentSizeList(activity, activity.getResources(), activity.filePath, activity.defaultSize, activity.imageHeight)
                        : AppUtils.buildSizeList(activity.getResources(), (int) activity.cropRect.width(), (int) activity.cropRect.height());
            }
            SaveDialog dialog = new SaveDialog(activity,
                    quality,
                    format,
                    activity.saveName,
                    sizes,
                    new ClipboardSaveCallback(activity));
            // Clicking the button runs the dialog's own click handling. When there is no button,
            // save() is called directly.
            if (dialog.saveButton != null) {
                dialog.saveButton.performClick();
            } else {
                dialog.save();
            }
        }
    }

    public static int getTargetWidth(ClipboardActivity activity) {
        return activity.defaultSize;
    }

    public static int getTargetHeight(ClipboardActivity activity) {
        return activity.imageHeight;
    }

    public static ImageSource getPageManager(ClipboardActivity activity) {
        return activity.helper;
    }

    public static String getSavedPath(ClipboardActivity activity) {
        return activity.saveName;
    }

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
        int w = options.outWidth, h = options.outHeight;
        int sample = 1;
        // Example: a 4000x3000 image with a 1000x750 request gives halves of 2000x1500. The sample
        // goes 1, 2, 4 and stops at 4 because 1500/4 is below 750, so the decode comes out at
        // 1000x750. If neither side is larger than the request, or the bounds are unknown, the
        // result is 1. Expects a positive reqW and reqH.
        if (h > reqH || w > reqW) {
            int halfH = h / 2, halfW = w / 2;
            while ((halfH / sample) >= reqH && (halfW / sample) >= reqW) sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes in two passes: the first only reads the image size to choose inSampleSize, and the
     * second decodes the pixels. Returns null on any failure, including running out of memory, so
     * callers must check the result.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqW, int reqH) {
        try {
            if (Build.VERSION.SDK_INT < 29) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding returns no bitmap and only fills outWidth
                // and outHeight.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
                // This must be cleared again, or the second decode would also return no pixels.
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
                ParcelFileDescriptor pfd = null;
                try {
                    pfd = context.getApplicationContext().getContentResolver().openFileDescriptor(AppUtils.getImageUri(context, path), "r");
                    if (pfd != null && pfd.getFileDescriptor() != null)
                        BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                } catch (Exception ignored) {
                } finally {
                    if (pfd != null) try { pfd.close(); } catch (Exception ignored) {}
                }

                // If the bounds pass failed, outWidth and outHeight keep their defaults. The
                // sample size is then 1 and a full-size decode is still attempted.
                options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
                options.inJustDecodeBounds = false;

                // A fresh descriptor is opened for the pixel pass, because the one used for bounds
                // has already been closed.
                ParcelFileDescriptor pfd2 = null;
                try {
                    pfd2 = context.getApplicationContext().getContentResolver().openFileDescriptor(AppUtils.getImageUri(context, path), "r");
                    if (pfd2 != null && pfd2.getFileDescriptor() != null)
                        return BitmapFactory.decodeFileDescriptor(pfd2.getFileDescriptor(), null, options);
                } catch (Exception | OutOfMemoryError e) {
                } finally {
                    if (pfd2 != null) try { pfd2.close(); } catch (Exception ignored) {}
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps a separate copy of the input as originalBitmap and shows a processed resultBitmap.
     */
    public void applyBitmap(Bitmap bitmap) {
        try {
            originalBitmap = Bitmap.createBitmap(bitmap.copy(bitmap.getConfig(), true));

            boolean isSelectTransparentBg = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false);

            if (isSelectTransparentBg) {
                // A mutable copy, so edits to resultBitmap leave originalBitmap unchanged.
                resultBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                imageView.setImageBitmap(resultBitmap);
            } else {
                // Integer division, so progress 100 gives 25 and progress 3 gives 0.
                int value = seekBar.getProgress() / 4;

                // The effect is applied to the passed bitmap, not to originalBitmap.
                Bitmap modifiedBitmap = applyEffect(bitmap, value);
                resultBitmap = modifiedBitmap;
                imageView.setImageBitmap(modifiedBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            // On an exception or out-of-memory only a toast is shown. originalBitmap may already
            // hold the new copy while resultBitmap and the view keep the previous image.
            ToastUtils.makeText(this, R.string.error, 0).show();
        }
    }

}
