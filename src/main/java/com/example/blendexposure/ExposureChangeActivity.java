/*
 * Composes the final picture from DoubleExposureActivity's static layers and lets the user change
 * blend mode, background and colour filter. The mode list, both tab pages and local broadcasts all
 * end in refresh, which makes the page on screen rebuild its preview through compose. compose
 * draws the base, then the person layer with the exposure photo blended in by MODES[mode] and
 * masked back to the person, then any front layer, all under the colour matrix. Save opens
 * SaveDialog or clicks its save button directly. ShareHolder, started by saveImage, renders at the
 * chosen size off the UI thread and passes the outcome to ShareResultRunnable.
 */
package com.example.blendexposure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.camera.listener.CameraUtils;
import blend.exposure.ui.ExposureSaveCallback;
import blend.exposure.ui.ShareResultRunnable;
import cool.s20.camera.R;
import lib.base.common.save.ImageSize;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveDialog;
import lib.common.core.utils.helper.AppUtils;

/**
 * The blend editor: the second photo (DoubleExposureActivity.exposureBitmap) is blended into the
 * person with the chosen mode, over the base; a store background's front layer goes on top, then
 * the colour filter. The background and colour-filter pages each show the result.
 */
public class ExposureChangeActivity extends AppCompatActivity implements View.OnClickListener, MixedAdapter.OnItemClickListener {
    /**
     * mode indexes this array directly, so mode 0 is SCREEN and mode 5 is ADD.
     */
    public static final PorterDuff.Mode[] MODES = {PorterDuff.Mode.SCREEN, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.OVERLAY,
            PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.DARKEN, PorterDuff.Mode.ADD};
    /**
     * ShareHolder reads the output size and format from this field.
     */
    public ImageSource selectedImageSource;
    /**
     * Set before the write, so it holds the path even when saving fails.
     */
    public String outputFilePath;
    public int mode;
    /**
     * Identity until a colour filter is chosen; it is applied to the whole composite.
     */
    public ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * The front layer of a store background; when null, no front layer is drawn.
     */
    public Bitmap frontBitmap;
    public ImageView bgIcon;
    /**
     * Both pages are created once and kept, so each keeps its state across tab switches.
     */
    public final BackgroundFragment backgroundFragment = new BackgroundFragment();
    public final ColorMatrixFragment colorMatrixFragment = new ColorMatrixFragment();
    /**
     * The page on screen; refresh rebuilds only that page.
     */
    public Fragment shown;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // receiver_finish closes the editor, and the other two actions update the icon and
            // refresh.
            if ("receiver_finish".equals(intent.getAction())) {
                finish();
                return;
            }
            // A store item replaces the exposure photo with its back file and sets the front layer
            // from its front path, which is cleared when that path is missing or empty.
            // change_bg_icon skips this block because the background page has already set the
            // photo.
            if ("click_bg_store_item".equals(intent.getAction())) {
                DoubleExposureActivity.exposureBitmap = BitmapFactory.decodeFile(intent.getStringExtra("bg_store_back_path"));
                String front = intent.getStringExtra("bg_store_front_path");
                frontBitmap = front == null || front.isEmpty() ? null : BitmapFactory.decodeFile(front);
                // Multi-res is on only when there is a front layer.
                backgroundFragment.renderer.setIsMultiRes(frontBitmap != null);
                backgroundFragment.renderer.setDstBitmap(DoubleExposureActivity.exposureBitmap);
            }
            bgIcon.setImageBitmap(DoubleExposureActivity.exposureBitmap);
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // compose cannot run without the base layer, so the editor closes at once.
        if (DoubleExposureActivity.baseBitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_exposure_change);
        bgIcon = findViewById(R.id.exposure_bg_icon);
        bgIcon.setImageBitmap(DoubleExposureActivity.exposureBitmap);
        for (int id : new int[]{R.id.exposure_back, R.id.exposure_save, R.id.exposure_tab_bg, R.id.exposure_tab_filter}) {
            findViewById(id).setOnClickListener(this);
        }
        MixedAdapter modes = new MixedAdapter(Arrays.asList(getResources().getStringArray(R.array.exposure_mix_modes)));
        // Starts at position 0, which matches the default mode, SCREEN.
        modes.selectedPosition = 0;
        modes.listener = this;
        RecyclerView list = findViewById(R.id.exposure_modes);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(modes);
        IntentFilter filter = new IntentFilter("change_bg_icon");
        filter.addAction("click_bg_store_item");
        filter.addAction("receiver_finish");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // The background page is shown first.
        show(backgroundFragment);
    }

    public void show(Fragment page) {
        shown = page;
        // commitNow runs the replace at once instead of on a later frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.exposure_container, page).commitNow();
    }

    public void refresh() {
        // Any page other than the background one is treated as the colour page.
        if (shown == backgroundFragment) {
            backgroundFragment.refresh();
        } else {
            colorMatrixFragment.refresh();
        }
    }

    // A blend mode was chosen.
    @Override
    public void onItemClick(int position) {
        // This position indexes MODES in compose.
        mode = position;
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exposure_tab_bg) {
            show(backgroundFragment);
        } else if (id == R.id.exposure_tab_filter) {
            show(colorMatrixFragment);
        } else if (id == R.id.exposure_save) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Size options are derived from the full exposure size.
            ArrayList<ImageSize> sizes = AppUtils.getSizeOptions(getResources(), DoubleExposureActivity.exposureWidth, DoubleExposureActivity.exposureHeight);
            // The stored format defaults to .jpg.
            String quality = prefs.getString("doubleexposure_save_quality_without_show_save_dialog", "");
            String format = prefs.getString("doubleexposure_save_format_without_show_save_dialog", ".jpg");
            SaveDialog dialog = new SaveDialog(this, quality, format, outputDir().getPath(), sizes, new ExposureSaveCallback(this));
            // With the dialog turned off, clicking its save button saves with the stored choices
            // without showing it.
            if (prefs.getBoolean("doubleexposure_save_dialog_need_show", true)) {
                dialog.open();
            } else {
                dialog.saveButton.performClick();
            }
        } else {
            // Back, and any other id, closes the editor with the exit animation.
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    public static File outputDir() {
        // The public DCIM/Camera folder on external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    public static void saveImage(ExposureChangeActivity activity) {
        // AsyncTask.execute has to be called on the UI thread.
        new ShareHolder(activity).execute();
    }

    // The result at most 1080 pixels on its longer side, for the pages.
    public Bitmap preview() {
        // The scale never exceeds 1: 4000x3000 gives 1080 / 4000 = 0.27 and an 1080x810 preview,
        // while 800x600 stays as it is.
        int w = DoubleExposureActivity.exposureWidth, h = DoubleExposureActivity.exposureHeight;
        float scale = Math.min(1f, 1080f / Math.max(w, h));
        return compose(Math.round(w * scale), Math.round(h * scale));
    }

    /**
     * Builds the composite at any size: drawing happens in base-bitmap coordinates, and the canvas
     * scale maps them to width x height.
     */
    public Bitmap compose(int width, int height) {
        Bitmap base = DoubleExposureActivity.baseBitmap;
        Bitmap person = DoubleExposureActivity.overlayBitmap;
        Bitmap photo = DoubleExposureActivity.exposureBitmap;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Each axis scales on its own: a 2000x1500 base drawn at 1080x810 gives 0.54 on both, and
        // other aspect ratios stretch.
        canvas.scale(width / (float) base.getWidth(), height / (float) base.getHeight());
        Paint filter = new Paint();
        filter.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The outer layer carries the colour filter, so it is applied once to everything drawn
        // before the matching restore, front layer included.
        canvas.saveLayer(null, filter);
        canvas.drawBitmap(base, 0, 0, null);
        // The photo blended into the person, then kept only where the person is.
        canvas.saveLayer(null, null);
        canvas.drawBitmap(person, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The blend mixes only with the person pixels in this inner layer, so the base is not
        // touched by the mode.
        paint.setXfermode(new PorterDuffXfermode(MODES[mode]));
        // The matrix from ExposureHelper.cover places the photo in base coordinates.
        canvas.drawBitmap(photo, ExposureHelper.cover(photo, base.getWidth(), base.getHeight()), paint);
        // DST_IN keeps the layer only where the person bitmap has alpha, scaled by it, so the base
        // shows around the person.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(person, 0, 0, paint);
        // Merges the blended person layer onto the base.
        canvas.restore();
        // The front layer sits above the person but still inside the filtered layer.
        if (frontBitmap != null) {
            canvas.drawBitmap(frontBitmap, ExposureHelper.cover(frontBitmap, base.getWidth(), base.getHeight()), null);
        }
        // Closes the filtered layer, applying the colour matrix to the whole composite.
        canvas.restore();
        return out;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Saves the result at the chosen size and format to DCIM/Camera, then shares it. */
    public static class ShareHolder extends AsyncTask<Void, Void, Boolean> {
        public final ExposureChangeActivity activity;

        public ShareHolder(ExposureChangeActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ImageSize size = activity.selectedImageSource.getSize();
                String format = activity.selectedImageSource.getFormat();
                // The name is the current time in milliseconds plus the chosen extension, such as
                // IMG_<millis>.jpg.
                File file = new File(outputDir(), "IMG_" + System.currentTimeMillis() + format);
                // Creates the folder when it is missing.
                file.getParentFile().mkdirs();
                activity.outputFilePath = file.getPath();
                // The full-size compose runs on the worker thread. Only a .png extension selects
                // PNG; anything else is written as JPEG.
                return CameraUtils.saveBitmap(activity.compose(size.getWidth(), size.getHeight()), file.getPath(),
                        ".png".equals(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            } catch (Exception | OutOfMemoryError e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Runs on the UI thread once the save has finished, passing the success flag.
            new ShareResultRunnable(this, saved).run();
        }
    }
}
