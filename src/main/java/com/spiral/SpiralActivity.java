/*
 * Puts a spiral around the person in a photo. onCreate loads the photo and the default back and
 * front layers, then SegmentTask cuts the person out off the UI thread. showSpiral hands the
 * cut-out to the back SpiralView as its mask and queues the layout and redraw tasks on the image
 * view. Store picks arrive through the local broadcast receiver, which swaps the layer fields and
 * calls showSpiral again. SaveTask draws the same layers over a full-size copy of the photo, so
 * the saved image keeps the shown layering at the photo's own resolution.
 */
package com.spiral;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.cutout.CutOutEditActivity;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import java.io.File;

import app.camera.listener.CameraUtils;
import app.editor.common.dialog.LoadingDialog;
import app.galdarix.ImageUtils;
import app.spiral.CutOutMaskCallback;
import app.spiral.LayoutBoundsTask;
import app.spiral.RefreshViewsTask;
import app.spiral.ShareOrErrorTask;
import cool.s20.camera.R;

/**
 * Spiral effect on the photo given as "input_file_path": the person is cut out, the spiral's back
 * layer goes behind them and its front layer over them. More spirals come from the store
 * (SpiralStoreActivity), which sends the chosen layers back with "click_spiral_store_item".
 */
public class SpiralActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageViewTouch imageView;
    public SpiralView backSpiralView;
    public SpiralView frontSpiralView;
    public RotateLoading loading;
    public RectF bitmapRect;
    public boolean useDefaultRect;
    public Bitmap sourceBitmap;
    public Bitmap cutOutBitmap;
    /**
     * Set from a segmentation callback and polled by SegmentTask's background loop; volatile makes
     * that write visible to the polling thread.
     */
    public volatile boolean cutOutDone;
    public Bitmap backSpiral;
    public Bitmap frontSpiral;
    public Bitmap resultBitmap;
    public String outputPath;
    public SegmentTask segmentTask;
    public SaveTask saveTask;

    /**
     * One receiver serves both actions registered in onCreate: receiver_finish closes the screen,
     * and any other delivery is a store pick.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receiver_finish".equals(intent.getAction())) {
                finish();
                return;
            }
            backSpiral = BitmapFactory.decodeFile(intent.getStringExtra("spiral_store_back_path"));
            String front = intent.getStringExtra("spiral_store_front_path");
            // A missing or empty front path leaves no front layer; SpiralView.draw skips a null
            // layer, so only the back spiral is drawn.
            frontSpiral = front == null || front.isEmpty() ? null : BitmapFactory.decodeFile(front);
            showSpiral();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spiral);
        imageView = findViewById(R.id.spiral_image);
        imageView.setScaleEnabled(false);
        backSpiralView = findViewById(R.id.spiral_back_view);
        frontSpiralView = findViewById(R.id.spiral_front_view);
        loading = findViewById(R.id.spiral_loading);
        findViewById(R.id.spiral_close).setOnClickListener(this);
        findViewById(R.id.spiral_save).setOnClickListener(this);
        findViewById(R.id.spiral_store).setOnClickListener(this);
        // Checked before anything is registered or started, so an unreadable photo ends the screen
        // with the error toast and no task runs.
        sourceBitmap = ImageUtils.loadBitmap(this, getIntent().getStringExtra("input_file_path"));
        if (sourceBitmap == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(sourceBitmap);
        backSpiral = BitmapFactory.decodeResource(getResources(), R.drawable.spiral_default_back);
        frontSpiral = BitmapFactory.decodeResource(getResources(), R.drawable.spiral_default_front);
        IntentFilter filter = new IntentFilter("click_spiral_store_item");
        filter.addAction("receiver_finish");
        // Registered only after the photo has loaded, and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        loading.start();
        segmentTask = new SegmentTask(this);
        // Runs in the background; the spiral appears only once it ends, in onPostExecute.
        segmentTask.execute();
    }

    // Lays the layers over the photo once the person is cut out.
    public void showSpiral() {
        // Does nothing until the cut-out exists, so a store pick that lands during segmentation
        // only updates the layer fields; onPostExecute then shows whatever layers are current.
        if (cutOutBitmap != null) {
            backSpiralView.mask = cutOutBitmap;
            // Posted to the view's queue in this order, so the bounds task runs before the refresh
            // task, both on the UI thread.
            imageView.post(new LayoutBoundsTask(segmentTask));
            imageView.post(new RefreshViewsTask(segmentTask));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.spiral_store) {
            startActivity(new Intent(this, SpiralStoreActivity.class));
        } else if (v.getId() == R.id.spiral_save) {
            // One save per screen: saveTask is never reset here, so later taps are ignored, as are
            // taps made before the cut-out is ready.
            if (saveTask == null && cutOutBitmap != null) {
                saveTask = new SaveTask(this);
                saveTask.execute();
            }
        } else {
            // Any other view with this listener, which is the close button.
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** Cuts the person out of the photo in the background, then shows the spiral. */
    public static class SegmentTask extends AsyncTask<Void, Void, Void> {
        public final SpiralActivity activity;

        public SegmentTask(SpiralActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap source = activity.sourceBitmap;
            try {
                d.s.e.b.d.c.a.a_2 builder = new d.s.e.b.d.c.a.a_2();
                builder.a = 2;
                Segmenter segmenter = SegmenterImpl.i(new d.s.e.b.d.c.a(builder));
                int width = source.getWidth();
                int height = source.getHeight();
                // One int per pixel: a 4000 x 3000 photo needs 12,000,000 ints, about 48 MB per
                // array, and two such arrays are made here; an OutOfMemoryError is caught below.
                int[] sourcePixels = new int[width * height];
                source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
                d.s.b.c.k.f_2<d.s.e.b.d.a> task = segmenter.a(d.s.e.b.a.a.a(source, 0));
                task.b(d.s.b.c.k.h_2.a, new CutOutMaskCallback(this, height, width, new int[width * height], sourcePixels));
                task.a(d.s.b.c.k.h_2.a, e -> {
                    // On failure the whole photo becomes the mask, the shared cutoutSuccess flag
                    // is cleared, and cutOutDone ends the wait below.
                    activity.cutOutBitmap = activity.sourceBitmap;
                    CutOutEditActivity.cutoutSuccess = false;
                    activity.cutOutDone = true;
                });
                // Blocks this background thread, checking every 100 ms, until a callback sets
                // cutOutDone; the segmenter is closed only after that.
                while (!activity.cutOutDone) {
                    Thread.sleep(100);
                }
                segmenter.close();
            } catch (Exception | OutOfMemoryError e) {
                // Any error here, including running out of memory, falls back to the whole photo
                // as the mask, as the failure listener does.
                activity.cutOutBitmap = source;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread whether the cut-out succeeded or fell back.
            activity.loading.stop();
            activity.showSpiral();
        }
    }

    /** Draws the photo with both layers at full size, writes it to DCIM/Camera, then shares it. */
    public static class SaveTask extends AsyncTask<Void, Void, Boolean> {
        public final SpiralActivity activity;
        public final Dialog dialog;

        public SaveTask(SpiralActivity activity) {
            this.activity = activity;
            dialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Bitmap source = activity.sourceBitmap;
                // Canvas needs a mutable bitmap, so the photo is copied as ARGB_8888 and the
                // original stays untouched.
                activity.resultBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(activity.resultBitmap);
                // Layers are fitted to the photo's own pixel size, not the on-screen rect: a 1000
                // x 1000 layer over a 4000 x 3000 photo is stretched 4x wide and 3x high.
                RectF full = new RectF(0, 0, source.getWidth(), source.getHeight());
                Matrix back = new Matrix(), mask = new Matrix(), front = new Matrix();
                SpiralView.fit(back, activity.backSpiral, full);
                SpiralView.fit(mask, activity.cutOutBitmap, full);
                SpiralView.fit(front, activity.frontSpiral, full);
                // The back layer goes first, masked so the person shows through; the front layer
                // then goes on top with no mask, over the person.
                SpiralView.draw(canvas, activity.backSpiral, back, activity.cutOutBitmap, mask);
                SpiralView.draw(canvas, activity.frontSpiral, front, null, null);
                // Named by the current time in milliseconds, so saves made at different moments
                // get different names.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_" + System.currentTimeMillis() + ".jpg");
                // Creates DCIM/Camera if it does not exist yet.
                file.getParentFile().mkdirs();
                activity.outputPath = file.getPath();
                return CameraUtils.saveBitmap(activity.resultBitmap, activity.outputPath, Bitmap.CompressFormat.JPEG);
            } catch (Exception | OutOfMemoryError e) {
                // Any failure, including out of memory, reports false instead of crashing the
                // background thread.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Runs on the UI thread with the outcome, which is true only when the bitmap was
            // written.
            new ShareOrErrorTask(this, saved).run();
        }
    }
}
