package com.bramerel.clipboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.utils.AppUtils;

import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;

import app.imagesave.ImageSaveCallback;
import app.imagesave.ImageSaver;
import app.imagesave.ImageSize;
import app.imagesave.ImageSource;
import app.toast.ToastUtils;
import app.galdarix.ImageUtils;
import app.display.DensityUtils;
import app.clipboard.handlers.ClipboardBackListener;
import app.clipboard.handlers.ClipboardBgListener;
import app.clipboard.handlers.ClipboardBorderListener;
import app.clipboard.handlers.ClipboardBorderTabListener;
import app.clipboard.handlers.ClipboardColorPickClickListener;
import app.clipboard.handlers.ClipboardFrameListener;
import app.clipboard.handlers.ClipboardHideBorderListener;
import app.clipboard.handlers.ClipboardResetListener;
import app.clipboard.handlers.ClipboardShapeOpenListener;
import app.clipboard.handlers.ClipboardTouchListener;
import app.clipboard.handlers.ClipboardSaveListener;
import app.clipboard.handlers.ClipboardDoneListener;
import app.clipboard.handlers.ClipboardBlurListener;
import app.clipboard.handlers.ClipboardAddListener;
import app.clipboard.handlers.ClipboardScaleListener;
import app.clipboard.handlers.StickerActionListener;
import app.clipboard.handlers.StickerDrawable;
import app.clipboard.handlers.R;
import app.sticker.core.StickerCropBehavior;
import app.sticker.core.StickerFlipBehavior;
import app.sticker.core.StickerScaleBehavior;
import app.sticker.core.StickerCommitBehavior;
import app.sticker.core.BitmapSticker;
import app.sticker.core.StickerIcon;
import java.util.ArrayList;
import java.util.Arrays;

public class ClipboardActivity extends AppCompatActivity {
    /**
     * Static state shared with the caller: fromEdit picks the edit flow, and sharedBitmap carries
     * its image. instance is set in onCreate and cleared in onDestroy.
     */
    public static boolean fromEdit = false;
    public static Bitmap sharedBitmap;
    public static ClipboardActivity instance = null;

    public FrameLayout scaleContainer;
    public ClipboardScaleFragment scaleFragment;

    public FrameLayout bgContainer;
    public ClipboardBgFragment bgFragment;
    public boolean bgActive = false;

    public FrameLayout borderContainer;
    public ClipboardBorderFragment borderFragment;

    public FrameLayout frameContainer;
    public ClipboardFrameFragment frameFragment;
    public ClipboardFrameView frameView;
    public boolean frameActive = false;
    public TextView rotateText;

    public boolean isBorderShown = false;
    public boolean borderActive = false;
    public TextView saveBtn;
    public SaveImageTask saveTask;
    public ImageSource helper;
    public String saveName;
    public ImageViewTouch imageView;
    public Bitmap originalBitmap;
    public Bitmap backupBitmap;
    public SeekBar seekBar;
    public StickerView stickerView;
    public FrameLayout container;
    public ImageView backBtn;
    public ImageView doneBtn;
    public ImageView addIcon;
    public ImageView flipIcon;
    public ImageView bgIcon;
    public ImageView borderIcon;
    public ImageView frameIcon;
    public TextView addText;
    public TextView flipLabel;
    public TextView bgText;
    public TextView borderLabel;
    public TextView frameLabel;
    public LinearLayout addButton;
    public LinearLayout bottomPanel;
    public LinearLayout bgButton;
    public LinearLayout borderButton;
    public LinearLayout filterPanel;
    public ClipboardColorView colorView;
    public RelativeLayout colorContainer;
    public String filePath;
    public BitmapLoadTask loadTask;
    public int viewWidth;
    public int viewHeight;
    public int defaultSize;
    public int imageHeight;
    public RotateLoading loadingView;
    public RectF cropRect;
    public Bitmap resultBitmap;
    public Bitmap extraBitmap;
    public ImageView colorIconLeft;
    public ImageView colorIconRight;

    public TextView filterLabel;
    public ImageView filterIcon;
    public TextView filterValueText;
    public ImageView filterIconTop;
    public LinearLayout filterPanelMiddle;
    public LinearLayout filterPanelBottom;
    public LinearLayout borderMenuLayout;
    public ImageView filterIconBottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The poster app uses its own layout. On API 23 and up it gets a dark status bar; below
        // that, the window goes fullscreen instead.
        if (AppUtils.isPosterApp(getPackageName())) {
            setContentView(R.layout.activity_clipboard_for_poster);

            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(0xFF0B0B0B);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } else {
            AppUtils.setTopBottomBarColor(this,getResources().getColor(R.color.top_and_bottom_bar_color));
            setContentView(R.layout.activity_clipboard);
        }

        // Registered here and unregistered in onDestroy, so these actions are only received while
        // this screen exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        filter.addAction("show_rotate_value");
        filter.addAction("hide_rotate_value");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Half the screen size in pixels, for example 540 x 1170 on a 1080 x 2340 display.
        viewWidth = metrics.widthPixels / 2;

        viewHeight = metrics.heightPixels / 2;

        backBtn = findViewById(R.id.back_btn);
        saveBtn = findViewById(R.id.save_btn);
        doneBtn = findViewById(R.id.done_btn);
        container = findViewById(R.id.work_space);
        stickerView = findViewById(R.id.sticker_view);
        imageView = findViewById(R.id.main_image);
        seekBar = findViewById(R.id.bg_blur_seekbar);
        addButton = findViewById(R.id.btn_add);
        bottomPanel = findViewById(R.id.btn_scale);
        bgButton = findViewById(R.id.btn_bg);
        borderButton = findViewById(R.id.btn_border);
        filterPanel = findViewById(R.id.btn_frame);
        addIcon = findViewById(R.id.btn_add_icon);
        flipIcon = findViewById(R.id.btn_scale_icon);
        bgIcon = findViewById(R.id.btn_bg_icon);
        borderIcon = findViewById(R.id.btn_border_icon);
        frameIcon = findViewById(R.id.btn_frame_icon);
        addText = findViewById(R.id.btn_add_text);
        flipLabel = findViewById(R.id.btn_scale_text);
        bgText = findViewById(R.id.btn_bg_text);
        borderLabel = findViewById(R.id.btn_border_text);
        frameLabel = findViewById(R.id.btn_frame_text);
        loadingView = findViewById(R.id.loading_image);

        scaleContainer = findViewById(R.id.scale_fragment_layout);
        bgContainer = findViewById(R.id.bg_fragment_layout);
        borderContainer = findViewById(R.id.border_fragment_layout);
        frameContainer = findViewById(R.id.frame_fragment_layout);
        scaleFragment = new ClipboardScaleFragment();
        scaleFragment.clipboardActivity = this;

        bgFragment = new ClipboardBgFragment();
        bgFragment.clipboardActivity = this;
        borderFragment = new ClipboardBorderFragment();
        borderFragment.clipboardActivity = this;
        frameFragment = new ClipboardFrameFragment();
        frameFragment.clipboardActivity = this;

        frameView = findViewById(R.id.clipboard_frame_view);
        colorContainer = findViewById(R.id.pick_color_layout);
        colorIconLeft = findViewById(R.id.pick_color_cancel);
        colorIconRight = findViewById(R.id.pick_color_commit);
        colorView = findViewById(R.id.clipboard_color_view);
        rotateText = findViewById(R.id.rotate_text);

        // When the screen is opened from a file, a save button is shown and the image loads in the
        // background. When it is opened from the edit flow, a done button is shown and the image
        // comes from sharedBitmap below.
        if (!fromEdit) {
            saveBtn.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.GONE);
            filePath = getIntent().getStringExtra("file_path");
            // Any earlier load still running is cancelled, so only one task delivers a bitmap.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new BitmapLoadTask();
            loadTask.execute(new String[]{filePath});

        } else {
            saveBtn.setVisibility(View.GONE);
            doneBtn.setVisibility(View.VISIBLE);

        }

        borderMenuLayout = findViewById(R.id.border_menu_layout);
        filterIconTop = findViewById(R.id.menu_back);
        filterPanelMiddle = findViewById(R.id.menu_border);
        filterPanelBottom = findViewById(R.id.menu_shape);
        filterIconBottom = findViewById(R.id.menu_border_icon);
        filterIcon = findViewById(R.id.menu_shape_icon);
        filterLabel = findViewById(R.id.menu_border_text);
        filterValueText = findViewById(R.id.menu_shape_text);

        backBtn.setOnClickListener(new ClipboardBackListener(this));
        saveBtn.setOnClickListener(new ClipboardSaveListener(this));
        doneBtn.setOnClickListener(new ClipboardDoneListener(this));
        seekBar.setOnSeekBarChangeListener(new ClipboardBlurListener(this));
        addButton.setOnClickListener(new ClipboardAddListener(this));
        bottomPanel.setOnClickListener(new ClipboardScaleListener(this));
        bgButton.setOnClickListener(new ClipboardBgListener(this));
        borderButton.setOnClickListener(new ClipboardBorderListener(this));
        filterPanel.setOnClickListener(new ClipboardFrameListener(this));
        imageView.setOnTouchListener(new ClipboardTouchListener(this));
        stickerView.onStickerOperationListener = new StickerActionListener(this);
        colorIconLeft.setOnClickListener(new ClipboardResetListener(this));
        colorIconRight.setOnClickListener(new ClipboardColorPickClickListener(this));
        filterIconTop.setOnClickListener(new ClipboardHideBorderListener(this));
        filterPanelMiddle.setOnClickListener(new ClipboardBorderTabListener(this));
        filterPanelBottom.setOnClickListener(new ClipboardShapeOpenListener(this));



        // Everything in this block is skipped when sharedBitmap is null. An OutOfMemoryError or
        // exception inside it leaves the screen with whatever was set up before the failure.
        if(sharedBitmap != null)
        {
            try {
                this.originalBitmap = sharedBitmap;

                // 初始化图片处理的一些基本参数
                this.defaultSize = this.originalBitmap.getWidth();
                this.imageHeight = this.originalBitmap.getHeight();
                // This is a separate mutable copy of the pixels. It becomes the sticker's
                // sourceBitmap, so later edits to the displayed bitmap leave this source
                // untouched.
                this.backupBitmap = Bitmap.createBitmap(this.originalBitmap.copy(this.originalBitmap.getConfig(), true));
                // The effect starts at 0 to match the seek bar, which is reset to 0 below.
                this.resultBitmap = this.applyEffect(this.originalBitmap, 0);
                this.imageView.setImageBitmap(this.resultBitmap);

                // 相当于将图片填充进去
                this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.imageView.setScaleEnabled(false);

                this.seekBar.setProgress(0);
                // The bitmap rect depends on the bitmap and display type set above, so it is read
                // only after both are in place.
                this.frameView.setClipRectF(this.imageView.getBitmapRect());
                StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
                deleteIcon.iconEvent = (new StickerCommitBehavior());
                StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
                scaleIcon.iconEvent = (new StickerScaleBehavior());
                StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 2);
                flipIcon.iconEvent = (new StickerFlipBehavior());
                StickerIcon cropIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_crop_white_18dp), 1);
                cropIcon.iconEvent = (new StickerCropBehavior());
                // Each icon is paired with its behavior. The int passed with each drawable is kept
                // as given.
                stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon, cropIcon));
                this.stickerView.refreshIcons();

                // 初始化贴纸实例
                StickerDrawable sticker = new StickerDrawable();
                sticker.setBitmap(originalBitmap);
                sticker.sourceBitmap = backupBitmap;
                sticker.borderSize = 0;
                sticker.borderAlpha = 0;
                // -1 as an ARGB color int is 0xFFFFFFFF, opaque white.
                sticker.borderColor = -1;
                sticker.useBorderColor = true;
                BitmapSticker bitmapSticker = new BitmapSticker(sticker);
                stickerView.addSticker(bitmapSticker, 1);


                stickerView.setShowBorder(true);
                stickerView.setShowIcons(true);

                borderMenuLayout.setVisibility(View.VISIBLE);

                // When this preference is on, the frame panel opens straight away. The sticker's
                // border, icons and border menu are hidden first. performClick runs the same
                // listener as a tap.
                boolean openFrame = PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).getBoolean("edit_open_frame", false);

                if (openFrame) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    borderMenuLayout.setVisibility(View.GONE);
                    filterPanel.performClick();
                }

            } catch (OutOfMemoryError | Exception outOfMemoryError) {

            }
        }

        // The transparent-background flag is reset on every open. saveImage then takes the cropped
        // path unless a transparent background is chosen in this session.
        ImageUtils.adsRewarded = false;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_transparent_bg", false).apply();

        getWindow().setBackgroundDrawable(null);
        // FLAG_SECURE keeps the window contents out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 adds a picked image as a new sticker, 19 sets a picked background, and 20
        // sets a picked border pattern. A null path does nothing.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            String path = AppUtils.getPathFromUri(this, data.getData());
            if (path != null) {
                try {
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(this, path);
                    StickerDrawable drawable = new StickerDrawable();
                    // The drawn bitmap and the sourceBitmap each get their own copy, so changing
                    // one never alters the other.
                    drawable.setBitmap(bitmap.copy(bitmap.getConfig(), true));
                    drawable.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                    drawable.borderSize = 0;
                    drawable.borderAlpha = 0;
                    drawable.borderColor = -1;
                    drawable.useBorderColor = true;
                    BitmapSticker sticker = new BitmapSticker(drawable);
                    this.stickerView.addSticker(sticker, 1);
                    // The new sticker is added without the selection border and icons showing.
                    this.stickerView.setShowBorder(false);
                    this.stickerView.setShowIcons(false);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            String path = AppUtils.getPathFromUri(this, data.getData());
            // Nothing happens if the background fragment has already been dropped by a back press.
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
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(fragment.getActivity(), path);
                    if (fragment.clipboardActivity != null) {
                        fragment.clipboardActivity.setBackgroundBitmap(bitmap);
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
                    // Clearing this flag makes the sticker use the pattern instead of borderColor.
                    fragment.useBorderColor = false;
                    fragment.borderPattern = bitmap;
                    // A picked border pattern would not show with a zero size or zero alpha, so
                    // each zero value is raised to a default of 25 and 150. Values the user has
                    // already set are kept.
                    if (fragment.borderSizeSeekBar.getProgress() == 0) {
                        fragment.borderSizeSeekBar.setProgress(25);
                    }
                    if (fragment.borderAlphaSeekBar.getProgress() == 0) {
                        fragment.borderAlphaSeekBar.setProgress(150);
                    }
                    if (fragment.clipboardActivity != null) {
                        fragment.clipboardActivity.updateSticker(fragment.borderSizeSeekBar.getProgress(),
                                fragment.borderAlphaSeekBar.getProgress(), fragment.useBorderColor,
                                fragment.borderColor, fragment.borderPattern);
                    }
                } catch (Exception | OutOfMemoryError ignored) {
                }
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }

        // The selection preferences are reset to -1 and 1, so the next screen starts with nothing
        // selected.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_position", -1).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_mode", 1).apply();

        if(imageView != null)
        {
            // Clearing the drawable callback and image means the drawable no longer refers to this
            // view after the screen is gone.
            Drawable drawable = imageView.getDrawable();
            if(drawable != null)drawable.setCallback(null);
            imageView.setImageDrawable(null);
            imageView = null;
        }
        instance = null;
        // Bitmaps from the edit flow belong to whoever set sharedBitmap, and originalBitmap points
        // at that same object, so this branch only drops the static reference and never recycles
        // it. Only the bitmaps this screen loaded itself are recycled in the other branch.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost open panel first, in this order: color picker, border menu,
        // scale, background, border, frame. The screen is left only when none of them is visible.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if(colorContainer.getVisibility()== View.VISIBLE) {
                    colorIconLeft.performClick();

                }else if (borderMenuLayout.getVisibility()==View.VISIBLE) {
                    filterIconTop.performClick();

                } else if(scaleContainer.getVisibility() == View.VISIBLE) {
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

                    if (fromEdit) {

                        PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).edit().
                                putBoolean("from_homepage_edit", true).apply();
                        finish();
                        overridePendingTransition(0, R.anim.clipboard_scale_out);

                    } else {
                        // When a rewarded ad has already been seen, the screen closes without
                        // asking; otherwise the exit dialog decides.
                        if (ImageUtils.adsRewarded) {
                            finish();
                            overridePendingTransition(0, R.anim.clipboard_out);
                        } else {
                            showExitDialog();
                        }
                    }
                }

                isBorderShown = false;
                bgActive = false;
                borderActive = false;
                frameActive = false;

                // After any back press these three fragment fields are null, while borderFragment
                // is kept. Code that runs later and reads them must expect null.
                scaleFragment = null;
                bgFragment = null;
                frameFragment = null;
            } catch (Exception ignored) {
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
     * The background panel's own close button runs its normal close handling before the flag is
     * cleared.
     */
    public void clearBgSelection() {
        if (bgFragment.closeButton != null) {
            bgFragment.closeButton.performClick();
        }
        bgActive = false;
    }

    public void showExitDialog() {
        View view = View.inflate(this, R.layout.dialog_exit, null);

        final TextView text_exit_msg = view.findViewById(R.id.exit_msg);
        final TextView text_cancel = view.findViewById(R.id.cancel);
        final TextView text_exit = view.findViewById(R.id.exit);
        text_exit_msg.setText(R.string.exit_or_save);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 when the platform has no title divider. The null check covers a
        // lookup that finds no view.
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
                // The preference is written after finish(), which only marks the screen to close,
                // so the write still happens.
                dialog.dismiss();
                finish();
                overridePendingTransition(0, R.anim.clipboard_out);
                PreferenceManager.getDefaultSharedPreferences(ClipboardActivity.this).edit().
                        putBoolean("from_homepage_clipboard", true).apply();
            }
        });


        // Window size and gravity are applied after show(). The width is 305 dp, for example 915
        // px at density 3.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // Back dismisses the dialog, but a tap outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the output images, then hands them to ImageSaver. Success or cancel continues in
     * saveImage2; an error shows a toast.
     */
    public final void saveImage() {
        ArrayList<ImageSize> images;
        try {
            boolean transparent = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("is_select_transparent_bg", false);
            // With a transparent background, the images are built from the file at the original
            // bitmap size. Otherwise they use the crop size, truncated to ints: a 1079.6 x 720.4
            // rect gives 1079 x 720. cropRect must be set before saving.
            if(transparent) {
                images = AppUtils.loadTransparentImages(this, getResources(), filePath, defaultSize, imageHeight);
            }else {
                images = AppUtils.loadImages(getResources(), (int)cropRect.width(), (int)cropRect.height());
            }

        } catch (Exception e) {
            boolean  transparent = PreferenceManager.getDefaultSharedPreferences(this).
                    getBoolean("is_select_transparent_bg", false);
            if(transparent) {
                images = AppUtils.loadTransparentImages(this,getResources(), filePath, defaultSize, imageHeight);
            }else {
                images = AppUtils.loadImages(getResources(), (int)cropRect.width(), (int)cropRect.height());
            }

        }


        new ImageSaver(this, "Original", ".png", this.saveName, images,
                new ImageSaveCallback() {
                    @Override
                    public void onError() {
                        try {
                            ToastUtils.makeText(ClipboardActivity.this, R.string.error, 0).show();
                        } catch (Exception ignored) {
                        }

                    }

                    @Override
                    public void onSaved(ImageSource helper, boolean isCanceled) {

                        // On a save that is not cancelled, the chosen quality and format are
                        // stored and the save dialog flag is cleared. The helper is kept and
                        // saveImage2 runs in both cases.
                        if(!isCanceled)
                        {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putBoolean("clipboard_save_dialog_need_show", false).
                                    apply();

                            String currentQulity = AppUtils.getQualityString(helper);
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putString("clipboard_save_quality_without_show_save_dialog", currentQulity).
                                    apply();

                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().
                                    putString("clipboard_save_format_without_show_save_dialog", helper.format).
                                    apply();
                        }

                        ClipboardActivity.this.helper = helper;
                        saveImage2();
                    }

                }).execute();
    }

    /**
     * Only the current sticker changes, and nothing happens when there is none. Its drawable is
     * updated in place, wrapped in a new BitmapSticker, and swapped in with replace. A current
     * sticker that is not a BitmapSticker ends in the ignored catch.
     */
    public void updateSticker(int borderSize, int borderAlpha, boolean useBorderColor, int borderColor, Bitmap borderPattern) {
        try {
            try {

                BitmapSticker currentBitmapSticker = (BitmapSticker) this.stickerView.getCurrentSticker();
                StickerDrawable currentDrawable;

                if (currentBitmapSticker != null) {

                    currentDrawable = (StickerDrawable) currentBitmapSticker.drawable;
                    if (currentDrawable != null) {
                        currentDrawable.borderSize = borderSize;
                        currentDrawable.borderAlpha = borderAlpha;
                        currentDrawable.useBorderColor = useBorderColor;
                        currentDrawable.borderColor = borderColor;
                        currentDrawable.borderPattern = borderPattern;
                        currentDrawable.invalidateSelf();

                        BitmapSticker newSticker = new BitmapSticker(currentDrawable);

                        stickerView.replace(newSticker);
                    }
                }

            } catch (Exception ignored) {
            }

        } catch (Exception ignored) {
        }
    }
}
