/*
 * Runs ML Kit segmentation on the host activity's input bitmap off the main thread and then moves
 * on to ExposureChangeActivity. onPreExecute clears segmentationDone. doInBackground creates the
 * segmenter, attaches the success and failure listeners, and polls every 500 ms until one of them
 * sets the flag. onPostExecute closes the segmenter, hands the source and cutout to
 * CutOutEditActivity's statics, rebuilds the exposure bitmaps from the cutout and starts the next
 * screen. A failed segmentation still returns the input bitmap, so the toast shows only for a null
 * result or an exception.
 */
package blend.exposure.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cutout.CutOutEditActivity;
import com.example.blendexposure.DoubleExposureActivity;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import android.content.Intent;

import blend.app.support.promo.AdPromoManager;
import com.example.blendexposure.ExposureChangeActivity;
import app.toast.ToastUtils;
import d.s.b.c.k.y;

public class SegmentationTask extends AsyncTask<Void, Void, Bitmap>
    {
        public final DoubleExposureActivity.ExposureHost host;

        public SegmentationTask(DoubleExposureActivity.ExposureHost host)
        {
            this.host = host;
        }

        @Override
        public Bitmap doInBackground(Void[] params) {
            Bitmap inputBitmap = null;
            try {
                // The bitmap made here is the fallback result handed to both listeners.
                inputBitmap = Bitmap.createBitmap(this.host.activity.inputBitmap);
                d.s.e.b.d.c.a.a_2 segOptionsBuilder = new d.s.e.b.d.c.a.a_2();
                segOptionsBuilder.a = 2;
                d.s.e.b.d.c.a segOptions = new d.s.e.b.d.c.a(segOptionsBuilder);
                // The segmenter is kept on the activity so onPostExecute can close it after this
                // thread is done.
                this.host.activity.segmenter = SegmenterImpl.i(segOptions);
                d.s.e.b.a.a segImg = d.s.e.b.a.a.a(inputBitmap, this.host.activity.rotation);
                int width = inputBitmap.getWidth();
                int height = inputBitmap.getHeight();
                // Two width × height int arrays are used: originalPixels holds the input and
                // pixels is filled by the success listener. A 1080 × 1440 bitmap needs 1,555,200
                // ints per array, about 6.2 MB each; an OutOfMemoryError here makes the task
                // return null.
                int[] originalPixels = new int[width * height];
                inputBitmap.getPixels(originalPixels, 0, width, 0, 0, width, height);
                int[] pixels = new int[width * height];
                d.s.b.c.k.f_2<d.s.e.b.d.a> result = this.host.activity.segmenter.a(segImg);
                y<d.s.e.b.d.a> resultTask = (y) result;
                resultTask.b(d.s.b.c.k.h_2.a, new SegmentationSuccessListener(this, height, width, pixels, originalPixels, inputBitmap));
                resultTask.a(d.s.b.c.k.h_2.a, new SegmentationFailureListener(this, inputBitmap));
                // the listeners set segmentationDone once a result or failure arrives
                while(!this.host.activity.segmentationDone) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {}
                }
                // The result is read from the activity field that a listener wrote.
                return this.host.activity.segmentedBitmap;
            } catch (Exception | OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The segmenter is closed here on the main thread whether or not segmentation
            // succeeded.
            if(this.host.activity.segmenter != null) {
                this.host.activity.segmenter.close();
            }

            if(result != null)
            {
                try {
                    // The cutout editor gets the input before the cutout, the cutout itself and
                    // the rotation before inputBitmap is replaced by the cutout two lines below.
                    CutOutEditActivity.sourceBitmap = Bitmap.createBitmap(this.host.activity.inputBitmap);
                    CutOutEditActivity.cutoutBitmap = Bitmap.createBitmap(this.host.activity.segmentedBitmap);
                    CutOutEditActivity.rotation = this.host.activity.rotation;
                    this.host.activity.inputBitmap = Bitmap.createBitmap(this.host.activity.segmentedBitmap);
                    this.host.activity.exposureHelper.setSourceBitmap(this.host.activity.inputBitmap);
                    // The helper's matrix is reset so the new source starts with no transform
                    // before the layers are read back.
                    this.host.activity.exposureHelper.matrix.reset();
                    DoubleExposureActivity.overlayBitmap = this.host.activity.exposureHelper.getBitmap(1);
                    Bitmap originalBackBitmap = this.host.activity.originalBitmap;
                    DoubleExposureActivity.baseBitmap = this.host.activity.exposureHelper.getBitmap(0);
                    DoubleExposureActivity.exposureBitmap = this.host.activity.exposureHelper.prepareBitmap(originalBackBitmap);
                    DoubleExposureActivity.exposureWidth = this.host.activity.exposureHelper.prepareBitmap(originalBackBitmap).getWidth();
                    DoubleExposureActivity.exposureHeight = this.host.activity.exposureHelper.prepareBitmap(originalBackBitmap).getHeight();
                    AdPromoManager.show();
                    DoubleExposureActivity activity = this.host.activity;
                    Intent intent = new Intent(activity, ExposureChangeActivity.class);
                    // Only the input path goes in the intent; the bitmaps stay in the static
                    // fields set above.
                    intent.putExtra("input_file_path", activity.inputFilePath);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                } catch (Exception ex) {
                    ToastUtils.makeText(this.host.activity, R.string.recognition_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(this.host.activity, R.string.recognition_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared before doInBackground starts, because an earlier run's listener leaves it
            // true, and the polling loop would then return at once.
            this.host.activity.segmentationDone = false;
        }

        @Override
        public void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
        }
    }
