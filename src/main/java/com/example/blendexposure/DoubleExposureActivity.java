/*
 * Holds the two photos of a double exposure and prepares the layers for the blend editor. The
 * person photo (inputBitmap) and the photo to expose (originalBitmap, a bundled default at first)
 * arrive through the input_file_path extra on create and on each new intent. A tap on either view
 * broadcasts a request to pick that photo again. Next goes through ExposureHost, which either runs
 * SegmentationTask or rebuilds the layers with ExposureLoadRunnable and opens the editor. Layers
 * and output size reach the editor through static fields, and a receiver_finish broadcast closes
 * this screen.
 */
package com.example.blendexposure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.mlkit.vision.segmentation.Segmenter;

import app.galdarix.ImageUtils;
import blend.exposure.ui.ExposureCloseClickListener;
import blend.exposure.ui.ExposureLoadRunnable;
import blend.exposure.ui.SegmentationTask;
import cool.s20.camera.R;

/**
 * Double exposure, first step: the person's photo (src) and the photo to expose into them (dst),
 * each picked again by a tap through the home screen's picker, which comes back here with
 * "input_file_path" (dst when from_homepage_double_exposure_dst is set). Next opens the blend
 * editor (ExposureChangeActivity) with the layers in the static fields.
 */
public class DoubleExposureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * compose in the editor reads these statics: overlay is drawn as the person layer and its
     * mask, base sets the drawing coordinates, and exposure is the photo blended in.
     */
    public static Bitmap overlayBitmap;
    public static Bitmap baseBitmap;
    public static Bitmap exposureBitmap;
    /**
     * The full output size, used for the preview scale and the save size options.
     */
    public static int exposureWidth;
    public static int exposureHeight;

    /**
     * Its source field is compared by reference with inputBitmap to tell whether the current
     * person photo was already processed.
     */
    public final ExposureHelper exposureHelper = new ExposureHelper();
    public Bitmap originalBitmap;
    public Bitmap inputBitmap;
    public Bitmap segmentedBitmap;
    public Segmenter segmenter;
    // Both photos are decoded upright.
    public int rotation;
    /**
     * volatile, so a write from another thread is seen at once by readers.
     */
    public volatile boolean segmentationDone;
    public String inputFilePath;
    public ImageView srcView;
    public ImageView dstView;

    /**
     * Lets other screens close this one through a local broadcast; it is unregistered in
     * onDestroy.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_exposure);
        srcView = findViewById(R.id.exposure_src);
        dstView = findViewById(R.id.exposure_dst);
        srcView.setOnClickListener(this);
        dstView.setOnClickListener(this);
        findViewById(R.id.exposure_close).setOnClickListener(new ExposureCloseClickListener(this));
        findViewById(R.id.exposure_next).setOnClickListener(new ExposureHost(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("receiver_finish"));
        // The default exposure photo, used until one is picked.
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.exposure_default_bg);
        pick(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pick(intent);
    }

    public void pick(Intent intent) {
        String path = intent.getStringExtra("input_file_path");
        // A null result only shows a toast, and both photos stay as they were.
        Bitmap bitmap = ImageUtils.loadBitmap(this, path);
        if (bitmap == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("from_homepage_double_exposure_dst", false)) {
            originalBitmap = bitmap;
        } else {
            inputFilePath = path;
            inputBitmap = bitmap;
        }
        // Both views are set on every pick, so srcView stays empty until a person photo has
        // loaded.
        srcView.setImageBitmap(inputBitmap);
        dstView.setImageBitmap(originalBitmap);
    }

    @Override
    public void onClick(View v) {
        // srcView asks for the person photo, and any other view asks for the exposure photo.
        Intent pick = new Intent(v == srcView ? "src_select_from_gallery" : "dst_select_from_gallery");
        LocalBroadcastManager.getInstance(this).sendBroadcast(pick);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Next: a new person's photo is cut out first (SegmentationTask, which then opens the editor);
     * for the same person only the layers are made again.
     */
    public static class ExposureHost implements View.OnClickListener {
        public final DoubleExposureActivity activity;

        public ExposureHost(DoubleExposureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The comparison is by reference, so a new pick, even of the same file, is a new
            // Bitmap and is processed again, and a null input also goes to SegmentationTask.
            if (activity.inputBitmap == null || activity.inputBitmap != activity.exposureHelper.source) {
                new SegmentationTask(this).execute();
                return;
            }
            // run() executes synchronously, so the layers are rebuilt before the editor starts.
            new ExposureLoadRunnable(this).run();
            // Only the path travels as an extra; the layers are in the static fields.
            activity.startActivity(new Intent(activity, ExposureChangeActivity.class).putExtra("input_file_path", activity.inputFilePath));
            activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
        }
    }
}
