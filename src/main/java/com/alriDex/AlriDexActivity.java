package com.alriDex;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.helper.CommonHelpers;
import app.editor.common.dialog.LoadingDialog;
import lib.base.common.save.SaveCallback;
import lib.base.common.save.SaveDialog;
import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;
import app.toast.ToastUtils;
import app.editor.common.utils.AdHelper;
import app.galdarix.ImageUtils;
import alridex.callbacks.CutOutFailureListener;
import alridex.callbacks.CutOutResultListener;
import alridex.callbacks.ProGateCallback;
import alridex.callbacks.ShareResultTask;
import alridex.callbacks.StickerSetupTask;
import app.camera.listener.BitmapUtils;
import app.layers.background.items.listener.BgSelectListener;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import com.bramerel.sticker.BitmapSticker;
import com.bramerel.sticker.Sticker;
import app.feedback.DensityUtils;
import blend.common.storage.file.FileUtils;
import app.tools.KeyboardUtils;

import com.base.common.helper.SpeedLinearLayoutManager;
import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.cutout.CutOutEditActivity;
import com.edit.imageeditlibrary.BaseActivity;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;
import com.bramerel.sticker.StickerView;

import lib.common.core.utils.helper.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlriDexActivity extends AppCompatActivity implements BgSelectListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives the activity. Most background changes
     * and onDestroy reset it to the empty string.
     */
    public static String sourcePath = "";
    /**
     * Four bars frame the picture area. Top and bottom are shown for square or wide backgrounds.
     * Left and right become visible only in onResume's delayed layout, when a background is taller
     * than it is wide.
     */
    public View topBlackView;
    public View bottomBlackView;
    public View leftBlackView;
    public View rightBlackView;
    public LinearLayout alphaSeekLayout;
    /**
     * Touch strip around alphaSeekBar. It is made visible for tinted backgrounds and INVISIBLE for
     * white or transparent ones, where tinting is switched off.
     */
    public FrameLayout alphaTouchLayout;
    /**
     * Shared label. The seek bar writes its 0–100 progress here while dragging, and closeReceiver
     * writes rotation values with a degree sign; both hide it again afterwards.
     */
    public TextView alphaText;
    public SeekBar alphaSeekBar;
    public LinearLayout localBgLayout;
    public LinearLayout onlineBgLayout;
    /**
     * Colour list, shown under the local tab. scrollToSelectedItem picks it or imageRecycler
     * depending on the local tab's text colour.
     */
    public RecyclerView colorRecycler;
    public RecyclerView imageRecycler;
    public LinearLayoutManager colorLayoutManager;
    public LinearLayoutManager imageLayoutManager;
    /**
     * Built with this activity as its listener, so taps on colours arrive in onBgItemSelected.
     * onDestroy clears its references.
     */
    public BgTypeColorAdapter colorAdapter;
    /**
     * Its type field selects which image category the list shows; the category tabs set it.
     */
    public BgTypeImageAdapter imageAdapter;
    /**
     * Holds the current background bitmap with scaling turned off. Its getBitmapRect gives
     * bitmapRect, the on-screen rectangle that saves are cropped to.
     */
    public ImageViewTouch mainImage;
    /**
     * Shows maskBitmap above the cut-out for backgrounds loaded by setOnlineBackground. Every
     * other background setter hides it.
     */
    public ForgroundImageView foregroundImage;
    /**
     * Overlay decoded with an image background. startSaveTask stretches it over the cropped
     * capture; recycleMaskBitmap frees it whenever another kind of background is chosen.
     */
    public Bitmap maskBitmap;
    /**
     * Bitmap made with Bitmap.createBitmap from the current background each time the background
     * changes.
     */
    public Bitmap backupBitmap;
    public StickerView stickerView;
    /**
     * Built in onClick from the app variant. SaveTask swaps its extension, or rebuilds it from API
     * 29 on, so that afterwards it names the written file.
     */
    public String savePath;
    /**
     * Size of the input photo as measured by SegmentTask. It is 0 when measuring fails, and it is
     * the fallback for save sizes and for a zero target size.
     */
    public int imageWidth;
    public int imageHeight;
    public ImageView backButton;
    public TextView saveButton;
    public FrameLayout searchLayout;
    public EditText searchEdit;
    public ImageView searchClear;
    public FrameLayout workSpace;
    /**
     * Path from the launching intent. It feeds SegmentTask, both save-size fallbacks and the
     * cut-out editor intent.
     */
    public String inputFilePath;
    /**
     * Spinner that SegmentTask shows in onPreExecute and stops in onPostExecute.
     */
    public RotateLoading loadingView;
    /**
     * Kept so that startSaveTask can cancel a running save before starting the next one.
     */
    public SaveTask saveTask;
    public SegmentTask segmentTask;
    /**
     * Untinted cut-out of the subject. filteredBitmap and the alpha composite are drawn from it at
     * its size, and in transparent mode it is saved as it is. onResume replaces it with cached
     * cut-out files.
     */
    public Bitmap cutoutBitmap;
    public Paint paint;
    /**
     * SegmentTask.doInBackground polls this flag every 500 ms and returns segmentOutput once it is
     * true.
     */
    public boolean segmentDone = false;
    /**
     * Created in SegmentTask.doInBackground and closed in its onPostExecute.
     */
    public Segmenter segmenter;
    /**
     * Screen-sized, EXIF-rotated copy of the input photo that is given to the segmenter. Its width
     * also sets the side of solid-colour backgrounds, and the cut-out editor receives a bitmap
     * made from it.
     */
    public Bitmap segmentInput;
    /**
     * Returned by SegmentTask once segmentDone is set. onPostExecute gives a bitmap made from it
     * to CutOutEditActivity.cutoutBitmap.
     */
    public Bitmap segmentOutput;
    /**
     * Value from ImageUtils.getExifRotation. It is used to rotate segmentInput and is passed on as
     * CutOutEditActivity.rotation.
     */
    public int exifOrientation;
    /**
     * One debounce time shared by the web, replace-photo, cut-out and outline buttons. A tap
     * within 1000 ms of any of them is ignored.
     */
    public long lastClickTime;
    /**
     * Size and format picked in the save dialog, or replayed by saveWithoutDialog. SaveTask reads
     * both and returns false while this is null.
     */
    public ImageSource saveResult;
    /**
     * Screen rectangle of the background inside mainImage. It is null in transparent mode, and
     * reading it then throws, which both save-size builders catch by falling back to the input
     * file.
     */
    public RectF bitmapRect;
    /**
     * Height that the bar sizes are derived from, together with the screen width or the picture
     * rectangle.
     */
    public int viewHeight;
    /**
     * Half the screen size in pixels, set in initViews. SegmentTask decodes the photo toward this
     * size and fits it inside twice these values.
     */
    public int halfWidth;
    public int halfHeight;
    /**
     * Scaled bitmap that SaveTask writes, for whichever branch ran.
     */
    public Bitmap resultBitmap;
    /**
     * Set when an image background at list position 3 or higher is chosen, and cleared by colour,
     * transparent, gallery and web backgrounds. While set, the save button may send
     * show_prime_view instead of saving.
     */
    public boolean showPrimeView = false;
    /**
     * -2 marks no solid colour chosen. onBgItemSelected compares parsed colours against it to skip
     * redrawing the colour already shown.
     */
    public int bgColor = -2;
    public LinearLayout localTab;
    public LinearLayout travelTab;
    public LinearLayout natureTab;
    public LinearLayout spaceTab;
    public LinearLayout bloomTab;
    public LinearLayout fireTab;
    public LinearLayout paintTab;
    public LinearLayout planetTab;
    public TextView localTabText;
    public TextView travelTabText;
    public TextView natureTabText;
    public TextView spaceTabText;
    public TextView bloomTabText;
    public TextView fireTabText;
    public TextView paintTabText;
    public TextView planetTabText;
    public HorizontalScrollView categoryScroll;
    public LinearLayout customCutoutButton;
    public LinearLayout customOutlineButton;
    /**
     * Timestamp pattern for saved file names. It is used from the UI thread in onClick and from
     * SaveTask's background thread.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Background kept from the last non-null call to applyPaletteColorFilter, so that a later call
     * with null can retint a new cut-out with the same colours.
     */
    public Bitmap paletteSource;
    /**
     * Colour the cut-out is tinted toward. It starts at 0, which adds nothing, and it keeps its
     * previous value when a palette yields no swatch.
     */
    public int dominantColor = 0;
    /**
     * Cut-out with the full tint applied, at cutoutBitmap's size. setBackgroundAlpha blends it
     * over the plain cut-out.
     */
    public Bitmap filteredBitmap;
    /**
     * Created only for the isOs16Camera variant below API 29, which is why onDestroy checks it for
     * null.
     */
    public AdHelper adHelper;
    /**
     * True between onResume and onStop or onDestroy.
     */
    public boolean isResumed;
    /**
     * Handles three local broadcasts: finish the screen, show a value with a degree sign, and hide
     * it.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcastIntent) {
            // A null intent or a null action is ignored. So is any action other than the three
            // registered in onCreate.
            if (broadcastIntent != null) {
                String action = broadcastIntent.getAction();
                if (action != null) {
                    if (action.equals("receiver_finish")) {
                        AlriDexActivity.this.finish();
                        AlriDexActivity.this.overridePendingTransition(0, AnimRes.activity_out);
                    } else if (action.equals("show_rotate_value")) {
                        // A missing value extra shows 0 followed by the degree sign.
                        int value = broadcastIntent.getIntExtra("value", 0);
                        if (AlriDexActivity.this.alphaText != null) {
                            AlriDexActivity.this.alphaText.setVisibility(View.VISIBLE);
                            AlriDexActivity.this.alphaText.setText(value + "\u00b0");
                        }
                    } else if (action.equals("hide_rotate_value")) {
                        if (AlriDexActivity.this.alphaText != null) {
                            AlriDexActivity.this.alphaText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Static switch to the transparent background for a given activity. Unlike the type 2 branch
     * of onBgItemSelected, it runs even when the transparent background is already set, and it
     * leaves bitmapRect, showPrimeView and the bars untouched.
     */
    public static void showTransparentBackground(AlriDexActivity activity) {
        try {
            // The mask belongs only to image backgrounds, so it is freed and its overlay hidden
            // before the checkerboard bitmap goes in.
            activity.recycleMaskBitmap();
            activity.foregroundImage.setVisibility(View.GONE);

            // After these three writes exactly one mode flag is true. SaveTask and startSaveTask
            // read is_set_transparent_bg to save the bare cut-out instead of a capture, and
            // onBgItemSelected reads it to skip a repeat switch.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_transparent_bg", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_set_online_bg", false).apply();

            Bitmap transparentBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.ic_dark_transparent_bg);
            activity.mainImage.setImageBitmap(transparentBitmap);
            activity.mainImage.setScaleEnabled(false);
            activity.stickerView.setShowIcons(true);
            activity.stickerView.setShowBorder(true);
            activity.backupBitmap = Bitmap.createBitmap(transparentBitmap);

            activity.alphaTouchLayout.setVisibility(View.INVISIBLE);
            // Alpha 0 blends none of filteredBitmap over the cut-out, so the sticker shows the
            // subject untinted.
            activity.setBackgroundAlpha(0.0F);
            activity.mainImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Either
            // way the image view is made visible again.
            activity.mainImage.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e2) {
            activity.mainImage.setVisibility(View.VISIBLE);
        }

        // -2 lets the next colour choice redraw even if it is the colour picked before.
        activity.bgColor = -2;
        sourcePath = "";
    }

    /**
     * Gives both side bars the same size through their FrameLayout parameters. onResume passes
     * half the screen width left beside a tall picture, plus the picture height: a screen 1080
     * wide and a picture 600 wide give bars 240 wide.
     */
    public static void setSideBarSize(AlriDexActivity activity, int width, int height) {
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) activity.leftBlackView.getLayoutParams();
        leftParams.width = width;
        leftParams.height = height;
        activity.leftBlackView.setLayoutParams(leftParams);

        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) activity.rightBlackView.getLayoutParams();
        rightParams.width = width;
        rightParams.height = height;
        activity.rightBlackView.setLayoutParams(rightParams);
    }

    /**
     * Loads background number position+1 and its mask from the folder backgroundPath. It shows the
     * mask on foregroundImage above the cut-out, retints the cut-out from the background's colours
     * and sets the bars for a square picture area. Example: position 0 with background prefix P
     * gives P1.jpg in folders whose path contains drip or space, and P1.png elsewhere; the mask is
     * always maskPrefix1.png. Loading errors, including running out of memory, are swallowed, and
     * the colour selection, bgColor and sourcePath are reset regardless.
     */
    public void setOnlineBackground(final int position, final String backgroundPath, String backgroundPrefix, String maskPrefix) {
        String backgroundImgPath;
        String maskImgPath;

        // Scrolls whichever list scrollToSelectedItem picks, so that the tapped item stays in
        // view.
        scrollToSelectedItem(position);

        try {
            // Positions 0 to 2 leave showPrimeView false. From 3 up it is set, and onClick may
            // then send a show_prime_view broadcast instead of saving.
            if (position > 2) {
                this.showPrimeView = true;
            } else {
                this.showPrimeView = false;
            }

            if (backgroundPath.contains("drip")) {
                backgroundImgPath = backgroundPath + File.separator + backgroundPrefix + (position + 1) + ".jpg";
                maskImgPath = backgroundPath + File.separator + maskPrefix + (position + 1) + ".png";
            } else {
                if (backgroundPath.contains("space")) {
                    backgroundImgPath = backgroundPath + File.separator + backgroundPrefix + (position + 1) + ".jpg";
                    maskImgPath = backgroundPath + File.separator + maskPrefix + (position + 1) + ".png";
                } else {
                    backgroundImgPath = backgroundPath + File.separator + backgroundPrefix + (position + 1) + ".png";
                    maskImgPath = backgroundPath + File.separator + maskPrefix + (position + 1) + ".png";
                }
            }

            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", true).apply();

            // decodeFile returns null for an unreadable file. Bitmap.createBitmap below then
            // throws, and the catch skips the remaining steps.
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(backgroundImgPath);
            this.maskBitmap = BitmapFactory.decodeFile(maskImgPath);

            this.mainImage.setImageBitmap(backgroundBitmap);
            this.mainImage.setScaleEnabled(false);
            this.stickerView.setShowIcons(true);
            this.stickerView.setShowBorder(true);
            this.backupBitmap = Bitmap.createBitmap(backgroundBitmap);

            // Among the background setters, only this one shows the mask overlay.
            foregroundImage.setVisibility(View.VISIBLE);
            foregroundImage.setImageBitmap(maskBitmap);
            foregroundImage.setScaleEnabled(false);

            // Captured right after the bitmap is set. startSaveTask crops the work-space capture
            // to this rectangle, and the save dialogs size their options from it.
            this.bitmapRect = this.mainImage.getBitmapRect();
            applyPaletteColorFilter(backgroundBitmap);
            this.alphaTouchLayout.setVisibility(View.VISIBLE);
            this.topBlackView.setVisibility(View.VISIBLE);
            this.bottomBlackView.setVisibility(View.VISIBLE);
            this.leftBlackView.setVisibility(View.GONE);
            this.rightBlackView.setVisibility(View.GONE);
            // The bars leave a square picture area as wide as the screen, and each bar takes half
            // of the remaining height: a viewHeight of 1800 and a width of 1080 give bars 360
            // high.
            setTopBottomBarSize(BitmapUtils.getScreenWidth(), (this.viewHeight - BitmapUtils.getScreenWidth()) / 2);
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }

        // An image background is now active, so no colour stays highlighted. bgColor returns to -2
        // so that picking any colour, even the previous one, redraws.
        if (this.colorAdapter != null) {
            this.colorAdapter.clearSelection();
        }

        this.bgColor = -2;
        sourcePath = "";
    }

    /**
     * Sets the top and bottom bars to the same width and height through their FrameLayout
     * parameters. onResume passes the picture's own width for wide pictures; the other callers
     * pass the screen width.
     */
    public final void setTopBottomBarSize(int width, int height) {
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) this.topBlackView.getLayoutParams();
        topParams.width = width;
        topParams.height = height;
        this.topBlackView.setLayoutParams(topParams);

        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) this.bottomBlackView.getLayoutParams();
        bottomParams.width = width;
        bottomParams.height = height;
        this.bottomBlackView.setLayoutParams(bottomParams);
    }

    /**
     * Shows the exit confirmation on a transparent window. Cancel only closes it. Exit records
     * from_homepage_alridex and runs the solid-colour branch of onBgItemSelected with black, since
     * type 4 falls into its final else. It then clears the colour selection and finishes with the
     * exit animation.
     */
    public void showExitDialog() {
        View dialogView = View.inflate(this, LayoutRes.dialog_exit, null);
        TextView messageView = (TextView) dialogView.findViewById(IdRes.exit_msg);
        TextView cancelButton = (TextView) dialogView.findViewById(IdRes.cancel);
        TextView exitButton = (TextView) dialogView.findViewById(IdRes.exit);

        messageView.setText(StringRes.exit_or_save);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getIdentifier returns 0 when no such id exists, and findViewById then yields null. The
        // divider is therefore recoloured only where the platform provides it.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = dialog.findViewById(dividerId);
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this).edit().putBoolean("from_homepage_alridex", true).apply();
                AlriDexActivity.this.onBgItemSelected(4, "000000");

                if (AlriDexActivity.this.colorAdapter != null) {
                    AlriDexActivity.this.colorAdapter.clearSelection();
                }

                dialog.dismiss();
                AlriDexActivity.this.finish();
                AlriDexActivity.this.overridePendingTransition(0, AnimRes.activity_out);
            }
        });

        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog is 305 dp wide and centred vertically. Back closes it, but
            // touches outside do not.
            params.width = Math.round(DensityUtils.dpToPx(305.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the save dialog with Original quality and .png preselected, offering sizes for the
     * current picture. On save it stores the chosen quality and format and turns off future
     * dialogs unless noSaveOption is set. It then hands the choice to startSaveTask through
     * saveResult.
     */
    public final void showSaveDialog() {
        ArrayList<ImageSize> targetSizes;

        // Before any background sets bitmapRect, or with the transparent one, this throws, and the
        // options are built from the input file instead.
        try {
            targetSizes = AppUtils.getSizeOptions(getResources(), Math.round(this.bitmapRect.width()), Math.round(this.bitmapRect.height()));
        } catch (Exception e) {
            targetSizes = AppUtils.getSizeOptionsFromFile(this, getResources(), this.inputFilePath, this.imageWidth, this.imageHeight);
        }

        new SaveDialog(this, "Original", ".png", this.savePath, targetSizes, new SaveCallback() {
            @Override
            public void onError() {
                try {
                    ToastUtils.makeText(AlriDexActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSave(ImageSource sizeResult, boolean noSaveOption) {
                // Once this flag is stored as false, the save button goes straight to
                // saveWithoutDialog, which replays the quality and format stored here.
                if (!noSaveOption) {
                    PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putBoolean("alridex_save_dialog_need_show", false).apply();
                    String quality = AppUtils.getQualityName(sizeResult);
                    PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putString("alridex_save_quality_without_show_save_dialog", quality).apply();
                    PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putString("alridex_save_format_without_show_save_dialog", sizeResult.format).apply();
                }

                AlriDexActivity.this.saveResult = sizeResult;
                AlriDexActivity.this.startSaveTask();
            }
        }).open();
    }

    /**
     * Applies a choice from the colour list. Type 0 opens BgWebActivity, type 1 broadcasts
     * alridex_replace_bg_photo, type 2 switches to the transparent background, and any other type
     * treats color as a hex string without the leading #. Types 0 and 1 are ignored within 1000 ms
     * of the last debounced click. Every type clears the image list's selection at the end.
     */
    @Override
    public void onBgItemSelected(int type, String color) {
        if (type == 0) {
            // Example: a tap 500 ms after the previous debounced click gives a gap of 500, so
            // nothing happens and lastClickTime keeps its earlier value.
            if (System.currentTimeMillis() - this.lastClickTime > 1000L) {
                Intent webIntent = new Intent(this, BgWebActivity.class);
                startActivity(webIntent);
                overridePendingTransition(AnimRes.activity_in, 0);
                this.lastClickTime = System.currentTimeMillis();
            }
        } else if (type == 1) {
            if (System.currentTimeMillis() - this.lastClickTime > 1000L) {
                // onResume applies any photo path that is then stored under
                // alridex_replace_bg_photo_path, and clears that key.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("alridex_replace_bg_photo"));
                this.lastClickTime = System.currentTimeMillis();
            }
        } else if (type == 2) {
            // When the transparent background is already set, this branch does nothing at all, not
            // even resetting bgColor or sourcePath.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_set_transparent_bg", false)) {
                try {
                    this.showPrimeView = false;
                    recycleMaskBitmap();
                    foregroundImage.setVisibility(View.GONE);

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();

                    Bitmap transparentBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_dark_transparent_bg);
                    this.mainImage.setImageBitmap(transparentBitmap);
                    this.mainImage.setScaleEnabled(false);
                    this.stickerView.setShowIcons(true);
                    this.stickerView.setShowBorder(true);
                    this.backupBitmap = Bitmap.createBitmap(transparentBitmap);
                    // Saves then take their size from the photo (the cut-out's shape), not the last background.
                    this.bitmapRect = null;

                    this.alphaTouchLayout.setVisibility(View.INVISIBLE);
                    setBackgroundAlpha(0.0F);
                    this.topBlackView.setVisibility(View.VISIBLE);
                    this.bottomBlackView.setVisibility(View.VISIBLE);
                    this.leftBlackView.setVisibility(View.GONE);
                    this.rightBlackView.setVisibility(View.GONE);
                    setTopBottomBarSize(BitmapUtils.getScreenWidth(), (this.viewHeight - BitmapUtils.getScreenWidth()) / 2);
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                }

                this.bgColor = -2;
                sourcePath = "";
            }
        } else {
            try {
                this.showPrimeView = false;
                // Example: "FF0000" parses to opaque red, 0xFFFF0000. A malformed string makes
                // parseColor throw IllegalArgumentException; the catch absorbs it and the old
                // background stays.
                int colorValue = Color.parseColor("#" + color);

                // Picking the colour already shown skips the redraw, but the bars below are still
                // reset.
                if (this.bgColor != colorValue) {
                    this.bgColor = colorValue;
                    recycleMaskBitmap();
                    foregroundImage.setVisibility(View.GONE);

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();

                    scrollToSelectedItem(type);

                    // The colour bitmap is square, with both sides equal to segmentInput's width,
                    // for example 1080 by 1080. A null segmentInput throws here, and the catch
                    // leaves the previous background in place.
                    Bitmap colorBitmap = Bitmap.createBitmap(this.segmentInput.getWidth(), this.segmentInput.getWidth(), Bitmap.Config.ARGB_8888);
                    new Canvas(colorBitmap).drawColor(colorValue);

                    this.mainImage.setImageBitmap(colorBitmap);
                    this.mainImage.setScaleEnabled(false);
                    this.stickerView.setShowIcons(true);
                    this.stickerView.setShowBorder(true);
                    this.backupBitmap = Bitmap.createBitmap(colorBitmap);
                    this.bitmapRect = this.mainImage.getBitmapRect();

                    // White gets no tint. The strip is hidden, and the sticker goes back to the
                    // plain cut-out with alpha 0.
                    if (colorValue == Color.WHITE) {
                        this.alphaTouchLayout.setVisibility(View.INVISIBLE);
                        setBackgroundAlpha(0.0F);
                    } else {
                        applyPaletteColorFilter(colorBitmap);
                        this.alphaTouchLayout.setVisibility(View.VISIBLE);
                    }
                }

                this.topBlackView.setVisibility(View.VISIBLE);
                this.bottomBlackView.setVisibility(View.VISIBLE);
                this.leftBlackView.setVisibility(View.GONE);
                this.rightBlackView.setVisibility(View.GONE);
                setTopBottomBarSize(BitmapUtils.getScreenWidth(), (this.viewHeight - BitmapUtils.getScreenWidth()) / 2);
            } catch (Exception e) {
            } catch (OutOfMemoryError e2) {
            }

            sourcePath = "";
        }

        // Runs for every type, including the debounced and skipped cases.
        if (this.imageAdapter != null) {
            this.imageAdapter.clearSelection();
        }
    }

    public void onBgItemAction(int type, String color) {
    }

    /**
     * Handles the back and save buttons. Back leaves at once when ImageUtils.skipExitDialog is
     * set, which SegmentTask does after a failure, and otherwise asks through showExitDialog. Save
     * first settles showPrimeView, then builds savePath from the app variant, and then either
     * replays the stored choices or opens the size dialog.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.back_btn) {
            if (ImageUtils.skipExitDialog) {
                finish();
                overridePendingTransition(0, AnimRes.activity_out);
            } else {
                showExitDialog();
            }
        } else if (viewId == IdRes.save_btn) {
            // For the isOs16Camera and isCoolMiCamera variants, showPrimeView keeps the value the
            // last background gave it unless is_remove_ad or is_prime_month is true. Every other
            // variant clears it here, so those never reach the show_prime_view broadcast.
            if (AppUtils.isOs16Camera(getPackageName()) || AppUtils.isCoolMiCamera(getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                    this.showPrimeView = false;
                }
            } else {
                this.showPrimeView = false;
            }

            if (this.showPrimeView) {
                CommonHelpers.broadcastAction("show_prime_view", LocalBroadcastManager.getInstance(this));
                return;
            }

            // Each branch passes a DCIM subfolder with a file prefix, the timestamp format and
            // .jpg to CommonHelpers.externalStoragePathWithTimestamp. When no check matches,
            // savePath keeps its earlier value, which is null before any match, and SaveTask
            // returns false for an empty path.
            if (ImageUtils.isManufacturerEmpty()) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("Camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isOneS24Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("one s24 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isOs16Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("os16 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isCoolMiCamera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("cool mi camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isOneS10Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("one s10 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isS24Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("s24 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isSCamera2(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("s camera 2").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isMixCamera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("mix camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isOneHwCamera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("one hw camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isPhotoEditor(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("photo editor").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isS9Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("s9 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isOs14Camera(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("os14 camera").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isArtistCamEditor(getPackageName())) {
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("Artist Cam Editor").append(File.separator).append("IMG_"), ".jpg");
            } else if (AppUtils.isCujiCam(getPackageName())) {
                // This variant alone uses the Pic_ prefix instead of IMG_.
                this.savePath = CommonHelpers.externalStoragePathWithTimestamp(this.dateFormat, new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("cuji cam").append(File.separator).append("Pic_"), ".jpg");
            }

            // Defaults to true, so the first save shows the size dialog.
            boolean showSaveDialog = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("alridex_save_dialog_need_show", true);

            // Exceptions and out-of-memory errors from either save route are swallowed without a
            // message.
            try {
                if (!showSaveDialog) {
                    saveWithoutDialog();
                } else {
                    showSaveDialog();
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e2) {
            }
        }
    }

    /**
     * Scales the composed bitmap from startSaveTask to the chosen size and writes it, returning
     * whether the write worked. onPostExecute passes that result to ShareResultTask 300 ms later.
     * A loading dialog anchored on the work space is shown before the work starts and dismissed on
     * cancellation.
     */
    public final class SaveTask extends AsyncTask<Bitmap, String, Boolean> {
        public AlriDexActivity funnyActivity = AlriDexActivity.this;
        /**
         * Created in onPreExecute. Both onCancelled callbacks dismiss it.
         */
        public Dialog progressDialog;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // Without a path or a chosen size there is nothing to write, so the task reports
            // false.
            if (!TextUtils.isEmpty(AlriDexActivity.this.savePath) && AlriDexActivity.this.saveResult != null) {
                ImageSize bestResolution;
                int targetWidth;
                int targetHeight;
                int bitmapWidth;
                int bitmapHeight;

                // In transparent mode the cut-out is stretched to exactly the chosen width and
                // height, whatever its aspect ratio.
                if (PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this).getBoolean("is_set_transparent_bg", false)) {
                    bestResolution = AlriDexActivity.this.saveResult.getSize();

                    if (bestResolution == null || params[0] == null) {
                        return false;
                    }

                    targetWidth = bestResolution.getWidth();
                    targetHeight = bestResolution.getHeight();

                    // A size of 0 in either dimension falls back to the input photo's own size. If
                    // that is 0 too, createScaledBitmap throws IllegalArgumentException and the
                    // task returns false.
                    if (targetWidth == 0 || targetHeight == 0) {
                        targetWidth = AlriDexActivity.this.imageWidth;
                        targetHeight = AlriDexActivity.this.imageHeight;
                    }

                    try {
                        AlriDexActivity.this.resultBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, targetHeight, true);
                    } catch (Exception e) {
                        return false;
                    } catch (OutOfMemoryError e2) {
                        return false;
                    }
                } else {
                    bestResolution = AlriDexActivity.this.saveResult.getSize();

                    if (bestResolution == null || params[0] == null) {
                        return false;
                    }

                    targetWidth = bestResolution.getWidth();
                    targetHeight = bestResolution.getHeight();
                    if (targetWidth == 0 || targetHeight == 0) {
                        targetWidth = AlriDexActivity.this.imageWidth;
                        targetHeight = AlriDexActivity.this.imageHeight;
                    }

                    bitmapWidth = params[0].getWidth();
                    bitmapHeight = params[0].getHeight();

                    try {
                        // Sizes other than Middle and Normal are forced to the exact target. Those
                        // two keep the capture's aspect ratio and use only the target width: a
                        // 1080 by 720 capture (ratio 1.5) with target width 2000 becomes 2000 by
                        // 1333, and a 720 by 1080 one becomes 2000 by 3000.
                        if (!bestResolution.getName().equals("Middle") && !bestResolution.getName().equals("Normal")) {
                            AlriDexActivity.this.resultBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, targetHeight, true);
                        } else {
                            float aspectRatio = (bitmapWidth * 1.0F) / (bitmapHeight * 1.0F);

                            if (aspectRatio > 1.0F) {
                                AlriDexActivity.this.resultBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, Math.round(targetWidth / aspectRatio), true);
                            } else if (aspectRatio == 1.0F) {
                                // A square capture gets a square result whose side is the target
                                // width.
                                AlriDexActivity.this.resultBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, targetWidth, true);
                            } else {
                                AlriDexActivity.this.resultBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, Math.round(targetWidth / aspectRatio), true);
                            }
                        }
                    } catch (Exception e3) {
                        return false;
                    } catch (OutOfMemoryError e4) {
                        return false;
                    }
                }

                try {
                    String folderName;
                    String saveFileName;
                    String saveFormat;

                    // From API 29 on, the file goes through the gallery helpers, which take a file
                    // name and a DCIM subfolder name. folderName carries that folder
                    // name. The field savePath is rewritten to the matching DCIM path so later
                    // steps see where the image went.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // From API 29 on, any format other than .png or .jpg is rejected with
                        // false.
                        saveFormat = AlriDexActivity.this.saveResult.getFormat();
                        if (".png".equals(saveFormat)) {
                            folderName = "cool mi camera";

                            // When ImageUtils.isManufacturerEmpty is true, the image goes to the
                            // DCIM Camera folder whatever the variant.
                            if (ImageUtils.isManufacturerEmpty()) {
                                saveFileName = "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png";
                                AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                return AppUtils.savePngToGallery(AlriDexActivity.this, AlriDexActivity.this.resultBitmap, saveFileName, "Camera");
                            } else {
                                saveFileName = "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png";
                                if (AppUtils.isOneS24Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one s24 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isOs16Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "os16 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isCoolMiCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "cool mi camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isOneS10Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one s10 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isS24Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "s24 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isSCamera2(AlriDexActivity.this.getPackageName())) {
                                    folderName = "s camera 2";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isMixCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "mix camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isOneHwCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one hw camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isPhotoEditor(AlriDexActivity.this.getPackageName())) {
                                    folderName = "photo editor";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isOs14Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "os14 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isArtistCamEditor(AlriDexActivity.this.getPackageName())) {
                                    folderName = "Artist Cam Editor";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else if (AppUtils.isCujiCam(AlriDexActivity.this.getPackageName())) {
                                    folderName = "cuji cam";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".png").getPath();
                                } else {
                                    // No variant matched. The gallery helper gets a null folder
                                    // name, and savePath keeps the value from onClick.
                                    folderName = null;
                                }

                                return AppUtils.savePngToGallery(AlriDexActivity.this, AlriDexActivity.this.resultBitmap, saveFileName, folderName);
                            }
                        } else if (".jpg".equals(saveFormat)) {
                            folderName = "cool mi camera";

                            if (ImageUtils.isManufacturerEmpty()) {
                                saveFileName = "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg";
                                AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                return AppUtils.saveJpgToGallery(AlriDexActivity.this, AlriDexActivity.this.resultBitmap, saveFileName, "Camera");
                            } else {
                                saveFileName = "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg";
                                if (AppUtils.isOneS24Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one s24 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s24 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isOs16Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "os16 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os16 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isCoolMiCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "cool mi camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isOneS10Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one s10 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isS24Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "s24 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isSCamera2(AlriDexActivity.this.getPackageName())) {
                                    folderName = "s camera 2";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isMixCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "mix camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isOneHwCamera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "one hw camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isPhotoEditor(AlriDexActivity.this.getPackageName())) {
                                    folderName = "photo editor";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isOs14Camera(AlriDexActivity.this.getPackageName())) {
                                    folderName = "os14 camera";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isArtistCamEditor(AlriDexActivity.this.getPackageName())) {
                                    folderName = "Artist Cam Editor";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else if (AppUtils.isCujiCam(AlriDexActivity.this.getPackageName())) {
                                    folderName = "cuji cam";
                                    AlriDexActivity.this.savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + AlriDexActivity.this.dateFormat.format(new Date()) + ".jpg").getPath();
                                } else {
                                    folderName = null;
                                }

                                return AppUtils.saveJpgToGallery(AlriDexActivity.this, AlriDexActivity.this.resultBitmap, saveFileName, folderName);
                            }
                        } else {
                            return false;
                        }
                    } else {
                        // Below API 29 the file is written directly to savePath. For PNG saves its
                        // .jpg extension from onClick becomes .png, so .../IMG_x.jpg turns into
                        // .../IMG_x.png.
                        saveFormat = AlriDexActivity.this.saveResult.getFormat();

                        if (AlriDexActivity.this.resultBitmap != null) {
                            if (".png".equals(saveFormat)) {
                                AlriDexActivity.this.savePath = AlriDexActivity.this.savePath.replace(".jpg", ".png");
                                return BitmapUtils.savePng(AlriDexActivity.this.resultBitmap, AlriDexActivity.this.savePath);
                            } else if (".jpg".equals(saveFormat)) {
                                return BitmapUtils.saveJpg(AlriDexActivity.this.resultBitmap, AlriDexActivity.this.savePath);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                } catch (Exception e5) {
                    return false;
                }
            }

            return false;
        }

        /**
         * Both cancellation callbacks dismiss the loading dialog, so whichever one the platform
         * calls hides it.
         */
        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);

            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * ShareResultTask runs 300 ms later on the main thread with the save result. This method
         * itself does not dismiss the loading dialog.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Handler handler = new Handler();
            handler.postDelayed(new ShareResultTask(this, result), 300L);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading dialog is anchored on the work space. A failure to show it is ignored,
            // and the save still runs.
            LoadingDialog loadingDialog = BaseActivity.createLoadingDialog(AlriDexActivity.this);
            this.progressDialog = loadingDialog;
            loadingDialog.setAnchorView(AlriDexActivity.this.workSpace);

            try {
                this.progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Takes the input photo path and returns the segmentation output bitmap, or null when decoding
     * or segmentation fails. It first records the photo's size in imageWidth and imageHeight, then
     * decodes a screen-sized copy into segmentInput, starts the Segmenter with result and failure
     * listeners, and polls segmentDone. onPostExecute hides the spinner, closes the segmenter, and
     * either prepares the cut-out editor and a delayed sticker setup or reports an error.
     */
    public final class SegmentTask extends AsyncTask<String, String, Bitmap> {
        public AlriDexActivity funnyActivity = AlriDexActivity.this;

        @Override
        protected Bitmap doInBackground(String... imagePaths) {
            Bitmap result = null;

            try {
                // This first pass only measures the photo; its bitmaps are not kept. Below API 29
                // the decode is rotated by EXIF first, so a quarter-turn photo is measured
                // upright. Any failure sets both sizes to 0, which onPostExecute later replaces
                // with segmentInput's size.
                if (Build.VERSION.SDK_INT >= 29) {
                    AlriDexActivity.this.exifOrientation = ImageUtils.getExifRotation(AlriDexActivity.this, imagePaths[0]);
                    Bitmap sourceBitmap = AppUtils.loadBitmap(AlriDexActivity.this, imagePaths[0]);
                    AlriDexActivity.this.imageWidth = sourceBitmap.getWidth();
                    AlriDexActivity.this.imageHeight = sourceBitmap.getHeight();
                } else {
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePaths[0]);
                    AlriDexActivity.this.exifOrientation = ImageUtils.getExifRotation(AlriDexActivity.this, imagePaths[0]);
                    Bitmap rotatedBitmap = ImageUtils.rotateBitmap(AlriDexActivity.this.exifOrientation, sourceBitmap);
                    AlriDexActivity.this.imageWidth = rotatedBitmap.getWidth();
                    AlriDexActivity.this.imageHeight = rotatedBitmap.getHeight();
                }
            } catch (Exception e) {
                AlriDexActivity.this.imageWidth = 0;
                AlriDexActivity.this.imageHeight = 0;
            } catch (OutOfMemoryError e3) {
                AlriDexActivity.this.imageWidth = 0;
                AlriDexActivity.this.imageHeight = 0;
            }

            try {
                // Decodes toward half the screen size, then fits it inside halfWidth*2 by
                // halfHeight*2. A 1081-pixel-wide screen gives halfWidth 540, an input at most 1080 wide.
                Bitmap decodedBitmap = BitmapUtils.decodeSampledBitmap(AlriDexActivity.this, imagePaths[0], AlriDexActivity.this.halfWidth, AlriDexActivity.this.halfHeight);

                if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                    AlriDexActivity.this.segmentInput = BitmapUtils.scaleBitmap(decodedBitmap, AlriDexActivity.this.halfWidth * 2, AlriDexActivity.this.halfHeight * 2);
                    AlriDexActivity.this.segmentInput = ImageUtils.rotateBitmap(AlriDexActivity.this.exifOrientation, AlriDexActivity.this.segmentInput);
                    d.s.e.b.d.c.a.a_2 optionsBuilder = new d.s.e.b.d.c.a.a_2();
                    optionsBuilder.a = 2;
                    d.s.e.b.d.c.a segmenterOptions = new d.s.e.b.d.c.a(optionsBuilder);
                    AlriDexActivity.this.segmenter = SegmenterImpl.i(segmenterOptions);
                    d.s.e.b.a.a inputImage = d.s.e.b.a.a.a(AlriDexActivity.this.segmentInput, 0);
                    int imageWidth = AlriDexActivity.this.segmentInput.getWidth();
                    int imageHeight = AlriDexActivity.this.segmentInput.getHeight();
                    // Each pixel array holds one int per pixel. A 1080 by 1440 input needs
                    // 1,555,200 ints, about 6 MB per array. An OutOfMemoryError here falls into
                    // the catch below, and the task returns null.
                    int pixelCount = imageWidth * imageHeight;
                    int[] sourcePixels = new int[pixelCount];
                    AlriDexActivity.this.segmentInput.getPixels(sourcePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    int[] resultPixels = new int[pixelCount];
                    d.s.b.c.k.f_2<d.s.e.b.d.a> processTask = AlriDexActivity.this.segmenter.a(inputImage);
                    // The success listener receives this task, the input's height and width, and
                    // both pixel arrays; the failure listener receives this task.
                    CutOutResultListener successListener = new CutOutResultListener(this, imageHeight, imageWidth, resultPixels, sourcePixels);
                    d.s.b.c.k.y<d.s.e.b.d.a> task = (d.s.b.c.k.y) processTask;
                    task.b(d.s.b.c.k.h_2.a, successListener);
                    task.a(d.s.b.c.k.h_2.a, new CutOutFailureListener(this));

                    // Block until the segmentation listeners mark the work as finished.
                    while (!AlriDexActivity.this.segmentDone) {
                        // Checks every 500 ms. An interrupt only ends the current sleep and does
                        // not stop the wait.
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e2) {
                        }
                    }

                    return AlriDexActivity.this.segmentOutput;
                } else {
                    // A null or recycled decode leaves nothing to segment, so both sizes become 0
                    // and the task returns null.
                    AlriDexActivity.this.imageWidth = 0;
                    AlriDexActivity.this.imageHeight = 0;
                    return result;
                }
            } catch (Exception e3) {
            } catch (OutOfMemoryError e4) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The spinner stops whatever the outcome.
            AlriDexActivity.this.loadingView.stop();
            AlriDexActivity.this.loadingView.setVisibility(View.GONE);

            // segmenter is null when the task failed before creating it.
            if (AlriDexActivity.this.segmenter != null) {
                AlriDexActivity.this.segmenter.close();
            }

            boolean hasError = false;

            if (result != null) {
                try {
                    // Only when both sizes are 0, as after a failed first pass, does the
                    // screen-sized input's size stand in for the photo's.
                    if (AlriDexActivity.this.imageWidth == 0 && AlriDexActivity.this.imageHeight == 0) {
                        AlriDexActivity.this.imageWidth = AlriDexActivity.this.segmentInput.getWidth();
                        AlriDexActivity.this.imageHeight = AlriDexActivity.this.segmentInput.getHeight();
                    }

                    // The cut-out editor reads these statics. The rotation passed is the EXIF
                    // value found in doInBackground.
                    CutOutEditActivity.sourceBitmap = Bitmap.createBitmap(AlriDexActivity.this.segmentInput);
                    CutOutEditActivity.cutoutBitmap = Bitmap.createBitmap(AlriDexActivity.this.segmentOutput);
                    CutOutEditActivity.rotation = AlriDexActivity.this.exifOrientation;
                    // StickerSetupTask runs 200 ms later on the decor view's message queue.
                    AlriDexActivity.this.getWindow().getDecorView().postDelayed(new StickerSetupTask(this), 200L);
                } catch (Exception e) {
                    hasError = true;
                }
            } else {
                hasError = true;
            }

            // After a failure, the back button and the back key leave without the exit dialog.
            if (hasError) {
                ImageUtils.skipExitDialog = true;
                ToastUtils.makeText(AlriDexActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
            } else {
                ImageUtils.skipExitDialog = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlriDexActivity.this.loadingView.setVisibility(View.VISIBLE);
            AlriDexActivity.this.loadingView.start();
        }
    }

    /**
     * Order matters here. setContentView runs before initViews so that findViewById finds the
     * views, and initViews runs before setListeners, which dereferences the fields it fills. Any
     * exception during setup finishes the screen with an error toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppUtils.setStatusBarColor(this, getResources().getColor(ColorRes.top_and_bottom_bar_color));
            setContentView(LayoutRes.activity_alridex);
            this.inputFilePath = getIntent().getStringExtra("input_file_path");

            // closeReceiver is unregistered in onDestroy.
            IntentFilter closeFilter = new IntentFilter();
            closeFilter.addAction("receiver_finish");
            closeFilter.addAction("show_rotate_value");
            closeFilter.addAction("hide_rotate_value");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.closeReceiver, closeFilter);

            initViews();
            setListeners();
            String imagePath = this.inputFilePath;

            if (this.segmentTask != null) {
                this.segmentTask.cancel(true);
            }

            this.segmentTask = new SegmentTask();
            this.segmentTask.execute(new String[] { imagePath });
            getWindow().setBackgroundDrawable(null);

            // Older devices of this variant use the helper instead of FLAG_SECURE.
            if (AppUtils.isOs16Camera(getPackageName())) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // FLAG_SECURE keeps the window's contents out of screenshots and non-secure
                    // displays.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    this.adHelper = AdHelper.newInstance(this);
                    this.adHelper.setListener(new ProGateCallback(this, this));
                    this.adHelper.startListen();
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            finish();
            ToastUtils.makeText(this, StringRes.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases listeners and adapter references, frees the sticker view and the mask, and stops
     * adHelper. It also clears the three mode flags, bgColor and sourcePath, so the next opening
     * of this screen starts with no background mode set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.closeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeReceiver);
        }

        // The colour adapter was built with this activity as its listener. Nulling that field, its
        // colours and the adapter itself drops those references.
        if (this.colorAdapter != null) {
            this.colorAdapter.clearSelection();
            this.colorAdapter.listener = null;
            this.colorAdapter.colors = null;
            this.colorAdapter = null;
        }

        if (this.imageAdapter != null) {
            this.imageAdapter.clearSelection();
            this.imageAdapter = null;
        }

        if (this.stickerView != null) {
            this.stickerView.release();
        }

        // The mode flags live in shared preferences and would otherwise survive into the next
        // session.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
        this.bgColor = -2;
        sourcePath = "";
        recycleMaskBitmap();

        if (this.adHelper != null) {
            this.adHelper.stopListen();
        }

        this.isResumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button and is always consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (ImageUtils.skipExitDialog) {
                finish();
                overridePendingTransition(0, AnimRes.activity_out);
            } else {
                showExitDialog();
            }

            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Picks up results left behind by other screens, each used once. These are a gallery photo
     * path in alridex_replace_bg_photo_path, the files cutout_temp.png and bgoutline.png in the
     * app's external files folder, and a web background path in web_bg_path. Each background
     * bitmap replaces mainImage, refreshes bitmapRect and the tint, and sizes the bars 100 ms
     * later by the picture's shape. An exception outside the inner catches of the first block
     * returns early and skips the file and web checks.
     */
    @Override
    public void onResume() {
        boolean cutoutFileExists;

        super.onResume();
        this.isResumed = true;

        String backgroundPath;
        Bitmap backgroundBitmap;

        try {
            backgroundPath = PreferenceManager.getDefaultSharedPreferences(this).getString("alridex_replace_bg_photo_path", null);
            if (backgroundPath != null) {
                try {
                    this.showPrimeView = false;

                    // The API 29 branch passes inSampleSize 2 to
                    // AppUtils.decodeExternalBitmapSampled. The other branch uses
                    // loadBitmapWithRotation, which also samples by 2 and applies the EXIF
                    // rotation.
                    if (Build.VERSION.SDK_INT >= 29) {
                        recycleMaskBitmap();
                        this.foregroundImage.setVisibility(View.GONE);

                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inSampleSize = 2;
                        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        backgroundBitmap = AppUtils.decodeExternalBitmapSampled(this, backgroundPath, decodeOptions);
                        this.mainImage.setImageBitmap(backgroundBitmap);
                        this.mainImage.setScaleEnabled(false);
                        this.backupBitmap = Bitmap.createBitmap(backgroundBitmap);
                        this.bitmapRect = this.mainImage.getBitmapRect();
                        applyPaletteColorFilter(backgroundBitmap);
                        this.alphaTouchLayout.setVisibility(View.VISIBLE);
                    } else {
                        recycleMaskBitmap();
                        this.foregroundImage.setVisibility(View.GONE);

                        backgroundBitmap = loadBitmapWithRotation(backgroundPath);
                        this.mainImage.setImageBitmap(backgroundBitmap);
                        this.mainImage.setScaleEnabled(false);
                        this.backupBitmap = Bitmap.createBitmap(backgroundBitmap);
                        this.bitmapRect = this.mainImage.getBitmapRect();
                        applyPaletteColorFilter(backgroundBitmap);
                        this.alphaTouchLayout.setVisibility(View.VISIBLE);
                    }

                    // Runs 100 ms later with the bitmapRect captured above. A picture at least as
                    // wide as it is tall gets top and bottom bars of its own width and half the
                    // leftover height: viewHeight 1500 and an 1080 by 810 rectangle give 345. A
                    // taller picture gets side bars instead. A null bitmapRect throws, and all
                    // four bars are hidden.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AlriDexActivity.this.bitmapRect.width() >= AlriDexActivity.this.bitmapRect.height()) {
                                    AlriDexActivity.this.topBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.bottomBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.rightBlackView.setVisibility(View.GONE);

                                    // The casts drop fractions of the rectangle's size before the
                                    // subtraction.
                                    int width = (int) AlriDexActivity.this.bitmapRect.width();
                                    int height = (AlriDexActivity.this.viewHeight - (int) AlriDexActivity.this.bitmapRect.height()) / 2;
                                    AlriDexActivity.this.setTopBottomBarSize(width, height);
                                } else {
                                    AlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.leftBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.rightBlackView.setVisibility(View.VISIBLE);

                                    int width = (BitmapUtils.getScreenWidth() - (int) AlriDexActivity.this.bitmapRect.width()) / 2;
                                    int height = (int) AlriDexActivity.this.bitmapRect.height();
                                    AlriDexActivity.setSideBarSize(AlriDexActivity.this, width, height);
                                }
                            } catch (Exception e) {
                                AlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                            }
                        }
                    }, 100L);

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                    // The only place where is_set_gallery_bg is set to true.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                }

                this.bgColor = -2;
                sourcePath = "";
                // Clearing the path means the photo is applied once, even when loading it failed.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("alridex_replace_bg_photo_path", null).apply();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_alridex_replace_bg_photo", false).apply();
            }
        } catch (Exception e) {
            return;
        }

        try {
            String cachedCutoutPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout_temp.png";
            cutoutFileExists = FileUtils.fileExists(cachedCutoutPath);

            Bitmap cachedBitmap;

            if (cutoutFileExists) {
                try {
                    cachedBitmap = BitmapFactory.decodeFile(cachedCutoutPath);
                    // A cached file of a different width is stretched to the current cut-out's
                    // size, so the sticker keeps its scale: 540 wide against a 1080 by 1440
                    // cut-out becomes 1080 by 1440. Only the widths are compared.
                    if (this.cutoutBitmap != null && cachedBitmap.getWidth() != this.cutoutBitmap.getWidth()) {
                        cachedBitmap = Bitmap.createScaledBitmap(cachedBitmap, this.cutoutBitmap.getWidth(), this.cutoutBitmap.getHeight(), true);
                    }

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(Bitmap.createBitmap(cachedBitmap));
                    this.stickerView.replaceSticker(new BitmapSticker(bitmapDrawable));
                    this.cutoutBitmap = Bitmap.createBitmap(cachedBitmap);
                    // A null argument retints from the stored paletteSource, so the new cut-out
                    // matches the current background.
                    applyPaletteColorFilter((Bitmap) null);
                    // Deleting the file keeps it from being applied again on the next resume.
                    FileUtils.deleteFile(cachedCutoutPath);
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                }
            }

            // The outline file goes through the same steps after the cut-out file. When both
            // exist, the outline ends up as the sticker and as cutoutBitmap.
            String outlinePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "bgoutline.png";
            cutoutFileExists = FileUtils.fileExists(outlinePath);

            if (cutoutFileExists) {
                try {
                    cachedBitmap = BitmapFactory.decodeFile(outlinePath);
                    if (this.cutoutBitmap != null && cachedBitmap.getWidth() != this.cutoutBitmap.getWidth()) {
                        cachedBitmap = Bitmap.createScaledBitmap(cachedBitmap, this.cutoutBitmap.getWidth(), this.cutoutBitmap.getHeight(), true);
                    }

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(Bitmap.createBitmap(cachedBitmap));
                    this.stickerView.replaceSticker(new BitmapSticker(bitmapDrawable));
                    this.cutoutBitmap = Bitmap.createBitmap(cachedBitmap);
                    applyPaletteColorFilter((Bitmap) null);
                    FileUtils.deleteFile(outlinePath);
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                }
            }

            // The web background is checked last, so its retint applies to whichever cut-out was
            // just loaded.
            backgroundPath = PreferenceManager.getDefaultSharedPreferences(this).getString("web_bg_path", null);
            if (backgroundPath != null) {
                try {
                    this.showPrimeView = false;
                    recycleMaskBitmap();
                    this.foregroundImage.setVisibility(View.GONE);

                    // Web backgrounds always go through loadBitmapWithRotation, whatever the API
                    // level.
                    backgroundBitmap = loadBitmapWithRotation(backgroundPath);
                    this.mainImage.setImageBitmap(backgroundBitmap);
                    this.mainImage.setScaleEnabled(false);
                    this.backupBitmap = Bitmap.createBitmap(backgroundBitmap);

                    this.bitmapRect = this.mainImage.getBitmapRect();
                    applyPaletteColorFilter(backgroundBitmap);
                    this.alphaTouchLayout.setVisibility(View.VISIBLE);

                    // Same bar layout as for a gallery photo, 100 ms after loading.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AlriDexActivity.this.bitmapRect.width() >= AlriDexActivity.this.bitmapRect.height()) {
                                    AlriDexActivity.this.topBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.bottomBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.rightBlackView.setVisibility(View.GONE);

                                    int width = (int) AlriDexActivity.this.bitmapRect.width();
                                    int height = (AlriDexActivity.this.viewHeight - (int) AlriDexActivity.this.bitmapRect.height()) / 2;
                                    AlriDexActivity.this.setTopBottomBarSize(width, height);
                                } else {
                                    AlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                    AlriDexActivity.this.leftBlackView.setVisibility(View.VISIBLE);
                                    AlriDexActivity.this.rightBlackView.setVisibility(View.VISIBLE);

                                    int width = (BitmapUtils.getScreenWidth() - (int) AlriDexActivity.this.bitmapRect.width()) / 2;
                                    int height = (int) AlriDexActivity.this.bitmapRect.height();
                                    AlriDexActivity.setSideBarSize(AlriDexActivity.this, width, height);
                                }
                            } catch (Exception e) {
                                AlriDexActivity.this.topBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.bottomBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.leftBlackView.setVisibility(View.GONE);
                                AlriDexActivity.this.rightBlackView.setVisibility(View.GONE);
                            }
                        }
                    }, 100L);

                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
                    // All three flags end up false for a web background, so saving uses the
                    // work-space capture.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", false).apply();
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                }

                this.bgColor = -2;
                sourcePath = "";
                // The background file is deleted along with its preference, even when loading it
                // failed.
                FileUtils.deleteFile(backgroundPath);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("web_bg_path", null).apply();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResumed = false;
    }

    /**
     * Uses the local tab label's current text colour as the test. When it equals accent_color, the
     * colour list scrolls; otherwise the image list does. A null list is skipped.
     */
    public void scrollToSelectedItem(int position) {
        if (this.localTabText.getCurrentTextColor() == getResources().getColor(ColorRes.accent_color)) {
            if (this.colorRecycler != null) {
                AppUtils.scrollToItem(this.colorRecycler, position);
            }
        } else if (this.imageRecycler != null) {
            AppUtils.scrollToItem(this.imageRecycler, position);
        }
    }

    /**
     * Frees the mask of an image background. A mask that is already recycled stays in the field,
     * and startSaveTask checks isRecycled before drawing it.
     */
    public final void recycleMaskBitmap() {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
    }

    /**
     * Builds the bitmap to save and starts a new SaveTask with it, cancelling any running one.
     * Icons and border are hidden first so they stay out of the capture; touching a sticker or
     * setting a background shows them again. In transparent mode the cut-out itself is saved.
     * Otherwise the work space is captured and cropped to bitmapRect, so a rectangle at (0, 360)
     * of 1080 by 1080 crops that square. Any failure passes null, which SaveTask answers with
     * false.
     */
    public void startSaveTask() {
        this.stickerView.setShowIcons(false);
        this.stickerView.setShowBorder(false);
        Bitmap finalBitmap = null;

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_set_transparent_bg", false)) {
            finalBitmap = this.cutoutBitmap;
        } else {
            try {
                Bitmap workspaceBitmap = BitmapUtils.captureView(this.workSpace);
                finalBitmap = BitmapUtils.cropBitmap(workspaceBitmap, Math.round(this.bitmapRect.left), Math.round(this.bitmapRect.top), Math.round(this.bitmapRect.width()), Math.round(this.bitmapRect.height()));
                // The mask is drawn only when an image background still holds one. The scaled
                // result replaces maskBitmap, so later saves draw the stretched version.
                if (finalBitmap != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                    maskBitmap = Bitmap.createScaledBitmap(maskBitmap, finalBitmap.getWidth(), finalBitmap.getHeight(), true);
                    Canvas canvas = new Canvas(finalBitmap);
                    canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, null);
                }
            } catch (Exception e) {
                finalBitmap = null;
            } catch (OutOfMemoryError e2) {
                finalBitmap = null;
            }
        }

        if (this.saveTask != null) {
            this.saveTask.cancel(true);
        }

        this.saveTask = new SaveTask();
        this.saveTask.execute(new Bitmap[] { finalBitmap });
    }

    /**
     * Wires every control on the screen. initViews must run first so the fields are set.
     */
    public final void setListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);

        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser excludes the programmatic setProgress(100) in applyPaletteColorFilter,
                // so the label changes only during drags.
                if (fromUser && AlriDexActivity.this.alphaText != null) {
                    AlriDexActivity.this.alphaText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (AlriDexActivity.this.alphaText != null) {
                    AlriDexActivity.this.alphaText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AlriDexActivity.this.alphaText != null) {
                    AlriDexActivity.this.alphaText.setVisibility(View.GONE);
                }

                // The tint strength changes only on release. Progress 0–100 times 2.55 gives an
                // alpha of 0–255: 50 gives 127.5, which setBackgroundAlpha truncates to 127.
                AlriDexActivity.this.setBackgroundAlpha(seekBar.getProgress() * 2.55F);
            }
        });

        // Forwards touches anywhere in the strip to the seek bar, clamped to its horizontal range.
        this.alphaTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mappedX;

                try {
                    Rect seekBarRect = new Rect();
                    AlriDexActivity.this.alphaSeekBar.getHitRect(seekBarRect);

                    // The forwarded event is placed on the bar's vertical centre so the seek bar
                    // accepts it. Example: with a hit rect starting at x 40 and 1000 wide, a touch
                    // at x 20 maps to -20 and is clamped to 0, and one at 1100 maps to 1060 and is
                    // clamped to 1000.
                    float newY = seekBarRect.top + seekBarRect.height() / 2;

                    mappedX = event.getX() - seekBarRect.left;
                    if (mappedX < 0.0F) {
                        mappedX = 0.0F;
                    } else if (mappedX > seekBarRect.width()) {
                        mappedX = seekBarRect.width();
                    }

                    MotionEvent seekBarEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), mappedX, newY, event.getMetaState());
                    return AlriDexActivity.this.alphaSeekBar.onTouchEvent(seekBarEvent);
                } catch (Exception e) {
                    return false;
                }
            }
        });

        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    AlriDexActivity.this.searchClear.setVisibility(View.GONE);
                } else {
                    AlriDexActivity.this.searchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search needs a network and non-empty trimmed text. Any
                // other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ImageUtils.isNetworkAvailable(AlriDexActivity.this)) {
                        KeyboardUtils.hideSoftInput(AlriDexActivity.this);
                        AlriDexActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AlriDexActivity.this.searchEdit != null) {
                                    // The text is read 200 ms after the keyboard is hidden, and it
                                    // is trimmed, so a query of only spaces gets the prompt toast
                                    // instead of a search.
                                    String searchText = AlriDexActivity.this.searchEdit.getText().toString().trim();

                                    if (!TextUtils.isEmpty(searchText)) {
                                        Intent webIntent = new Intent(AlriDexActivity.this, BgWebActivity.class);
                                        webIntent.putExtra("search_name", searchText);
                                        AlriDexActivity.this.startActivity(webIntent);
                                        AlriDexActivity.this.overridePendingTransition(AnimRes.activity_in, 0);
                                    } else {
                                        ToastUtils.makeToast(AlriDexActivity.this, "Please enter search content", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, 200L);
                    } else {
                        ToastUtils.makeText(AlriDexActivity.this, StringRes.no_network_tip, Toast.LENGTH_SHORT).show();
                    }

                    // The search action is consumed even when there is no network.
                    return true;
                } else {
                    return false;
                }
            }
        });

        this.searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field a tap only hides the keyboard. With text it clears the field
                // and keeps the focus there.
                if (AlriDexActivity.this.searchEdit != null) {
                    if (TextUtils.isEmpty(AlriDexActivity.this.searchEdit.getText().toString())) {
                        KeyboardUtils.hideSoftInput(AlriDexActivity.this);
                    } else {
                        AlriDexActivity.this.searchEdit.setText("");
                        AlriDexActivity.this.searchEdit.requestFocus();
                    }
                }
            }
        });

        // Only touch-down has an effect: it shows the icons and border again after startSaveTask
        // hid them for the capture.
        this.stickerView.operationListener = new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                AlriDexActivity.this.stickerView.setShowIcons(true);
                AlriDexActivity.this.stickerView.setShowBorder(true);
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
            }
        };

        this.customCutoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same lastClickTime as the other debounced buttons, so a tap within 1000
                // ms of any of them is ignored.
                if (System.currentTimeMillis() - AlriDexActivity.this.lastClickTime > 1000L) {
                    try {
                        // A null segmentInput or cutoutBitmap, as after a failed segmentation,
                        // makes createBitmap throw and shows the error toast. The click time is
                        // still updated.
                        CutOutEditActivity.sourceBitmap = Bitmap.createBitmap(AlriDexActivity.this.segmentInput);
                        CutOutEditActivity.cutoutBitmap = Bitmap.createBitmap(AlriDexActivity.this.cutoutBitmap);
                        Intent cutoutIntent = new Intent(AlriDexActivity.this, CutOutEditActivity.class);
                        cutoutIntent.putExtra("input_file_path", AlriDexActivity.this.inputFilePath);
                        AlriDexActivity.this.startActivity(cutoutIntent);
                        AlriDexActivity.this.overridePendingTransition(AnimRes.activity_in, 0);
                        PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this).edit().putBoolean("is_enter_from_sticker", false).apply();
                    } catch (Exception e) {
                        ToastUtils.makeText(AlriDexActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                    }

                    AlriDexActivity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        this.customOutlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only refreshes the shared click time, which also blocks the other debounced
                // buttons for a second.
                if (System.currentTimeMillis() - AlriDexActivity.this.lastClickTime > 1000L) {
                    AlriDexActivity.this.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        this.localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the colour list and highlights only the local tab. The image list keeps
                // its last type.
                AlriDexActivity.this.localBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.colorRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.travelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                // Travel uses adapter type 5, the type initViews starts with. Each category tab
                // sets its own type, redraws the list, scrolls it back to the start and highlights
                // only its own label.
                AlriDexActivity.this.imageAdapter.type = 5;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.natureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 6;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.spaceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 4;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.bloomTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 0;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.fireTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 1;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.paintTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 2;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_bg);
            }
        });

        this.planetTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlriDexActivity.this.localBgLayout.setVisibility(View.GONE);
                AlriDexActivity.this.onlineBgLayout.setVisibility(View.VISIBLE);
                AlriDexActivity.this.imageAdapter.type = 3;
                AlriDexActivity.this.imageAdapter.notifyDataSetChanged();
                AlriDexActivity.this.imageRecycler.scrollToPosition(0);
                AlriDexActivity.this.localTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.travelTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.natureTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.spaceTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.bloomTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.fireTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.paintTabText.setBackgroundResource(DrawableRes.item_tab_bg);
                AlriDexActivity.this.planetTabText.setBackgroundResource(DrawableRes.item_tab_select_bg);
            }
        });
    }

    /**
     * Finds the views, sets up both horizontal lists and the initial bar layout, and records half
     * the screen size for SegmentTask. The halves use integer division, so a 2341-pixel height
     * gives halfHeight 1170.
     */
    public final void initViews() {
        this.paint = new Paint();
        this.paint.setDither(true);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.halfWidth = displayMetrics.widthPixels / 2;
        this.halfHeight = displayMetrics.heightPixels / 2;
        this.backButton = (ImageView) findViewById(IdRes.back_btn);
        this.saveButton = (TextView) findViewById(IdRes.save_btn);
        this.searchLayout = (FrameLayout) findViewById(IdRes.search_edittext_layout);
        this.searchEdit = (EditText) findViewById(IdRes.btn_search_edittext);
        this.searchClear = (ImageView) findViewById(IdRes.btn_search_edittext_clear);
        this.workSpace = (FrameLayout) findViewById(IdRes.work_space);
        this.stickerView = (StickerView) findViewById(IdRes.background_sticker_view);
        this.mainImage = (ImageViewTouch) findViewById(IdRes.main_image);
        this.foregroundImage = (ForgroundImageView) findViewById(IdRes.forground_image);
        this.loadingView = (RotateLoading) findViewById(IdRes.loading_image);
        this.topBlackView = findViewById(IdRes.top_black_view);
        this.bottomBlackView = findViewById(IdRes.bottom_black_view);
        this.leftBlackView = findViewById(IdRes.left_black_view);
        this.rightBlackView = findViewById(IdRes.right_black_view);
        this.alphaSeekLayout = (LinearLayout) findViewById(IdRes.colorfilter_seekbar_layout);
        this.alphaTouchLayout = (FrameLayout) findViewById(IdRes.colorfilter_seekbar_touch_layout);
        this.alphaText = (TextView) findViewById(IdRes.colorfilter_alpha_text);
        this.alphaSeekBar = (SeekBar) findViewById(IdRes.colorfilter_seekbar);
        this.localBgLayout = (LinearLayout) findViewById(IdRes.local_background_layout);
        this.onlineBgLayout = (LinearLayout) findViewById(IdRes.online_background_layout);
        this.categoryScroll = (HorizontalScrollView) findViewById(IdRes.bg_category_layout);
        this.customCutoutButton = (LinearLayout) findViewById(IdRes.bg_custom_cutout);
        this.customOutlineButton = (LinearLayout) findViewById(IdRes.bg_custom_outline);
        this.localTab = (LinearLayout) findViewById(IdRes.bg_local);
        this.travelTab = (LinearLayout) findViewById(IdRes.bg_category_travel);
        this.natureTab = (LinearLayout) findViewById(IdRes.bg_category_nature);
        this.spaceTab = (LinearLayout) findViewById(IdRes.bg_category_space);
        this.bloomTab = (LinearLayout) findViewById(IdRes.bg_category_bloom);
        this.fireTab = (LinearLayout) findViewById(IdRes.bg_category_fire);
        this.paintTab = (LinearLayout) findViewById(IdRes.bg_category_paint);
        this.planetTab = (LinearLayout) findViewById(IdRes.bg_category_planet);
        this.localTabText = (TextView) findViewById(IdRes.bg_local_text);
        this.travelTabText = (TextView) findViewById(IdRes.bg_category_travel_text);
        this.natureTabText = (TextView) findViewById(IdRes.bg_category_nature_text);
        this.spaceTabText = (TextView) findViewById(IdRes.bg_category_space_text);
        this.bloomTabText = (TextView) findViewById(IdRes.bg_category_bloom_text);
        this.fireTabText = (TextView) findViewById(IdRes.bg_category_fire_text);
        this.paintTabText = (TextView) findViewById(IdRes.bg_category_paint_text);
        this.planetTabText = (TextView) findViewById(IdRes.bg_category_planet_text);
        this.colorRecycler = (RecyclerView) findViewById(IdRes.bg_type_color);
        this.colorLayoutManager = new SpeedLinearLayoutManager(this);
        this.colorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.colorRecycler.setLayoutManager(this.colorLayoutManager);
        this.colorAdapter = new BgTypeColorAdapter(this, this);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.imageRecycler = (RecyclerView) findViewById(IdRes.bg_type_image);
        this.imageLayoutManager = new SpeedLinearLayoutManager(this);
        this.imageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.imageRecycler.setLayoutManager(this.imageLayoutManager);
        this.imageAdapter = new BgTypeImageAdapter(this);
        // The type is set before the adapter is attached, so the first image list shown matches
        // what the travel tab selects.
        this.imageAdapter.type = 5;
        this.imageAdapter.notifyDataSetChanged();
        this.imageRecycler.setAdapter(this.imageAdapter);
        this.localBgLayout.setVisibility(View.VISIBLE);
        this.onlineBgLayout.setVisibility(View.GONE);
        this.topBlackView.setVisibility(View.VISIBLE);
        this.bottomBlackView.setVisibility(View.VISIBLE);
        this.leftBlackView.setVisibility(View.GONE);
        this.rightBlackView.setVisibility(View.GONE);

        // The bars start as full screen width. Their height comes from
        // CommonHelpers.remainingPerUnit over the screen height left after a square of screen
        // width and, when AppUtils.hasNavigationBar reports one, after the navigation bar too.
        int barHeight;
        boolean hasNavigationBar = AppUtils.hasNavigationBar();

        if (hasNavigationBar) {
            barHeight = CommonHelpers.remainingPerUnit(219.0F, BitmapUtils.getScreenHeight() - BitmapUtils.getNavigationBarHeight() - BitmapUtils.getScreenWidth(), 2);
        } else {
            barHeight = CommonHelpers.remainingPerUnit(219.0F, BitmapUtils.getScreenHeight() - BitmapUtils.getScreenWidth(), 2);
        }

        setTopBottomBarSize(BitmapUtils.getScreenWidth(), barHeight);
    }

    /**
     * Decodes the file at half size in each dimension and turns it upright from its EXIF
     * orientation. Orientation 3 gives 180 degrees, 6 gives 90 and 8 gives 270; any other value,
     * or an unreadable EXIF block, gives no rotation. Example: a 4000 by 3000 photo with
     * orientation 6 decodes as 2000 by 1500 and is returned as 1500 by 2000. When decodeFile
     * returns null, the width call throws.
     */
    public Bitmap loadBitmapWithRotation(String imagePath) {
        int rotationDegrees = 0;

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt("Orientation", 1);

            if (orientation == 3) {
                rotationDegrees = 180;
            } else if (orientation == 6) {
                rotationDegrees = 90;
            } else if (orientation == 8) {
                rotationDegrees = 270;
            }
        } catch (IOException e) {
            rotationDegrees = 0;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate((float) rotationDegrees);

        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), rotationMatrix, true);
    }

    /**
     * Replays the stored quality and format without showing the size dialog. It builds a
     * SaveDialog with them and clicks its save button in code, or opens the dialog when that
     * button is null. The defaults are Original and .jpg, and a null stored value opens the full
     * dialog instead. The callback matches the one in showSaveDialog, so it stores the choice
     * again and runs startSaveTask.
     */
    public final void saveWithoutDialog() {
        String savedQuality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("alridex_save_quality_without_show_save_dialog", "Original");
        String savedFormat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("alridex_save_format_without_show_save_dialog", ".jpg");

        if (savedQuality != null && savedFormat != null) {
            ArrayList<ImageSize> imageSizes;
            try {
                imageSizes = AppUtils.getSizeOptions(getResources(), Math.round(this.bitmapRect.width()), Math.round(this.bitmapRect.height()));
            } catch (Exception e) {
                imageSizes = AppUtils.getSizeOptionsFromFile(this, getResources(), this.inputFilePath, this.imageWidth, this.imageHeight);
            }

            SaveDialog imageSaver = new SaveDialog(this, savedQuality, savedFormat, this.savePath, imageSizes, new SaveCallback() {
                @Override
                public void onError() {
                    try {
                        ToastUtils.makeText(AlriDexActivity.this, StringRes.error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSave(ImageSource sizeResult, boolean noSaveOption) {
                    if (!noSaveOption) {
                        PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putBoolean("alridex_save_dialog_need_show", false).apply();
                        String quality = AppUtils.getQualityName(sizeResult);
                        PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putString("alridex_save_quality_without_show_save_dialog", quality).apply();
                        PreferenceManager.getDefaultSharedPreferences(AlriDexActivity.this.getApplicationContext()).edit().putString("alridex_save_format_without_show_save_dialog", sizeResult.format).apply();
                    }

                    AlriDexActivity.this.saveResult = sizeResult;
                    AlriDexActivity.this.startSaveTask();
                }
            });

            if (imageSaver.saveButton != null) {
                imageSaver.saveButton.performClick();
            } else {
                imageSaver.open();
            }
        } else {
            showSaveDialog();
        }
    }

    /**
     * Tints the cut-out toward the background's main colour and shows the full-strength result.
     * The colour comes from the first swatch found in this order: vibrant, light vibrant, dark
     * vibrant, muted, light muted, dark muted. A null argument reuses paletteSource from an
     * earlier call. With no earlier source, only the seek bar is reset.
     */
    public final void applyPaletteColorFilter(Bitmap sourceBitmap) {
        ColorMatrix colorMatrix;
        ColorMatrixColorFilter colorFilter;
        Paint filterPaint;

        // Resetting the bar to 100 matches the sticker set below, which is the tint at full
        // strength, alpha 255 in setBackgroundAlpha terms.
        this.alphaSeekBar.setProgress(100);

        if (sourceBitmap != null) {
            this.paletteSource = Bitmap.createBitmap(sourceBitmap);
            Palette colorPalette = Palette.from(this.paletteSource).generate();

            if (colorPalette != null) {
                Palette.Swatch vibrantSwatch = colorPalette.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch = colorPalette.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch = colorPalette.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = colorPalette.getMutedSwatch();
                Palette.Swatch darkMutedSwatch = colorPalette.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch = colorPalette.getLightMutedSwatch();

                if (vibrantSwatch != null) {
                    this.dominantColor = vibrantSwatch.getRgb();
                } else if (lightVibrantSwatch != null) {
                    this.dominantColor = lightVibrantSwatch.getRgb();
                } else if (darkVibrantSwatch != null) {
                    this.dominantColor = darkVibrantSwatch.getRgb();
                } else if (mutedSwatch != null) {
                    this.dominantColor = mutedSwatch.getRgb();
                } else if (lightMutedSwatch != null) {
                    this.dominantColor = lightMutedSwatch.getRgb();
                } else if (darkMutedSwatch != null) {
                    this.dominantColor = darkMutedSwatch.getRgb();
                }

                // The matrix keeps each channel and adds one sixth of the dominant colour's
                // channel, using integer division. A dominant colour of (200, 100, 50) adds 33 to
                // red, 16 to green and 8 to blue, clamped at 255, and alpha is unchanged.
                colorMatrix = new ColorMatrix(new float[] {
                        1.0F, 0.0F, 0.0F, 0.0F,
                        Color.red(this.dominantColor) / 6, 0.0F,
                        1.0F, 0.0F, 0.0F,
                        Color.green(this.dominantColor) / 6, 0.0F,
                        0.0F, 1.0F, 0.0F,
                        Color.blue(this.dominantColor) / 6, 0.0F,
                        0.0F, 0.0F, 1.0F, 0.0F
                });

                colorFilter = new ColorMatrixColorFilter(colorMatrix);
                // filteredBitmap matches cutoutBitmap's size, so setBackgroundAlpha can stack the
                // two at the origin.
                this.filteredBitmap = Bitmap.createBitmap(this.cutoutBitmap.getWidth(), this.cutoutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas filterCanvas = new Canvas(this.filteredBitmap);
                filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                filterPaint.setDither(true);
                filterPaint.setFilterBitmap(true);
                filterPaint.setColorFilter(colorFilter);
                filterCanvas.drawBitmap(this.cutoutBitmap, 0.0F, 0.0F, filterPaint);

                BitmapDrawable filteredDrawable = new BitmapDrawable(Bitmap.createBitmap(this.filteredBitmap));
                this.stickerView.replaceSticker(new BitmapSticker(filteredDrawable));
            }
        } else if (this.paletteSource != null) {
            // Same tint as above, recomputed from the stored source, as when onResume loads a new
            // cut-out.
            Palette fallbackPalette = Palette.from(this.paletteSource).generate();

            if (fallbackPalette != null) {
                Palette.Swatch vibrantSwatch = fallbackPalette.getVibrantSwatch();
                Palette.Swatch darkVibrantSwatch = fallbackPalette.getDarkVibrantSwatch();
                Palette.Swatch lightVibrantSwatch = fallbackPalette.getLightVibrantSwatch();
                Palette.Swatch mutedSwatch = fallbackPalette.getMutedSwatch();
                Palette.Swatch darkMutedSwatch = fallbackPalette.getDarkMutedSwatch();
                Palette.Swatch lightMutedSwatch = fallbackPalette.getLightMutedSwatch();

                if (vibrantSwatch != null) {
                    this.dominantColor = vibrantSwatch.getRgb();
                } else if (lightVibrantSwatch != null) {
                    this.dominantColor = lightVibrantSwatch.getRgb();
                } else if (darkVibrantSwatch != null) {
                    this.dominantColor = darkVibrantSwatch.getRgb();
                } else if (mutedSwatch != null) {
                    this.dominantColor = mutedSwatch.getRgb();
                } else if (lightMutedSwatch != null) {
                    this.dominantColor = lightMutedSwatch.getRgb();
                } else if (darkMutedSwatch != null) {
                    this.dominantColor = darkMutedSwatch.getRgb();
                }

                colorMatrix = new ColorMatrix(new float[] {
                        1.0F, 0.0F, 0.0F, 0.0F,
                        Color.red(this.dominantColor) / 6, 0.0F,
                        1.0F, 0.0F, 0.0F,
                        Color.green(this.dominantColor) / 6, 0.0F,
                        0.0F, 1.0F, 0.0F,
                        Color.blue(this.dominantColor) / 6, 0.0F,
                        0.0F, 0.0F, 1.0F, 0.0F
                });

                colorFilter = new ColorMatrixColorFilter(colorMatrix);
                this.filteredBitmap = Bitmap.createBitmap(this.cutoutBitmap.getWidth(), this.cutoutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas filterCanvas = new Canvas(this.filteredBitmap);
                filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                filterPaint.setDither(true);
                filterPaint.setFilterBitmap(true);
                filterPaint.setColorFilter(colorFilter);
                filterCanvas.drawBitmap(this.cutoutBitmap, 0.0F, 0.0F, filterPaint);

                BitmapDrawable filteredDrawable = new BitmapDrawable(Bitmap.createBitmap(this.filteredBitmap));
                this.stickerView.replaceSticker(new BitmapSticker(filteredDrawable));
            }
        }
    }

    /**
     * Redraws the sticker as the plain cut-out with filteredBitmap drawn over it at the given
     * alpha: 0 shows the untinted subject and 255 the full tint. The cast truncates the float, so
     * 127.5 gives 127. Any exception leaves the sticker as it was, because replaceSticker is the
     * last step.
     */
    public final void setBackgroundAlpha(float alphaValue) {
        try {
            Bitmap alphaBitmap = Bitmap.createBitmap(this.cutoutBitmap.getWidth(), this.cutoutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas alphaCanvas = new Canvas(alphaBitmap);
            Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            alphaPaint.setDither(true);
            alphaPaint.setFilterBitmap(true);
            alphaPaint.setAlpha((int) alphaValue);
            alphaCanvas.drawBitmap(this.cutoutBitmap, 0.0F, 0.0F, null);
            alphaCanvas.drawBitmap(this.filteredBitmap, 0.0F, 0.0F, alphaPaint);

            BitmapDrawable alphaDrawable = new BitmapDrawable(Bitmap.createBitmap(alphaBitmap));
            this.stickerView.replaceSticker(new BitmapSticker(alphaDrawable));
        } catch (Exception e) {
        }
    }

    /**
     * Sets an already decoded bitmap from the image list as the background, with no mask. It
     * applies the same position rule for showPrimeView as setOnlineBackground, sets the
     * is_set_online_bg flag, retints the cut-out and lays out the bars for a square picture area.
     * Unlike the other background setters, it leaves sourcePath unchanged.
     */
    public void setBitmapBackground(int position, Bitmap bgBitmap) {
        scrollToSelectedItem(position);

        try {
            if (position > 2) {
                this.showPrimeView = true;
            } else {
                this.showPrimeView = false;
            }

            recycleMaskBitmap();
            this.foregroundImage.setVisibility(View.GONE);

            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_transparent_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_gallery_bg", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_set_online_bg", true).apply();

            this.mainImage.setImageBitmap(bgBitmap);
            this.mainImage.setScaleEnabled(false);
            this.stickerView.setShowIcons(true);
            this.stickerView.setShowBorder(true);
            this.backupBitmap = Bitmap.createBitmap(bgBitmap);
            this.bitmapRect = this.mainImage.getBitmapRect();
            applyPaletteColorFilter(bgBitmap);

            this.alphaTouchLayout.setVisibility(View.VISIBLE);
            this.topBlackView.setVisibility(View.VISIBLE);
            this.bottomBlackView.setVisibility(View.VISIBLE);
            this.leftBlackView.setVisibility(View.GONE);
            this.rightBlackView.setVisibility(View.GONE);
            setTopBottomBarSize(BitmapUtils.getScreenWidth(), (this.viewHeight - BitmapUtils.getScreenWidth()) / 2);
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }

        // Clearing the colour highlight and returning bgColor to -2 lets a later colour tap redraw
        // even the previous colour.
        if (this.colorAdapter != null) {
            this.colorAdapter.clearSelection();
        }

        this.bgColor = -2;
    }
}
