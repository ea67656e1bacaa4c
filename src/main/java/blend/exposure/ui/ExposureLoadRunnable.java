/*
 * Rebuilds the shared static bitmaps of DoubleExposureActivity from the host activity's exposure
 * helper. Layers 1 and 0 become the overlay and base bitmaps, and the original back bitmap is
 * prepared into the exposure bitmap, whose width and height are stored separately. An exception
 * stops the work at that step and leaves the fields already set.
 */
package blend.exposure.ui;

import android.graphics.Bitmap;

import com.example.blendexposure.DoubleExposureActivity;

public class ExposureLoadRunnable implements Runnable{
    public final DoubleExposureActivity.ExposureHost task;

    public ExposureLoadRunnable(DoubleExposureActivity.ExposureHost task)
    {
        this.task = task;
    }
    @Override
    public void run() {
        try {
            DoubleExposureActivity.overlayBitmap = this.task.activity.exposureHelper.getBitmap(1);
            Bitmap originalBackBitmap = this.task.activity.originalBitmap;
            DoubleExposureActivity.baseBitmap = this.task.activity.exposureHelper.getBitmap(0);
            DoubleExposureActivity.exposureBitmap = this.task.activity.exposureHelper.prepareBitmap(originalBackBitmap);
            DoubleExposureActivity.exposureWidth = this.task.activity.exposureHelper.prepareBitmap(originalBackBitmap).getWidth();
            DoubleExposureActivity.exposureHeight = this.task.activity.exposureHelper.prepareBitmap(originalBackBitmap).getHeight();
        } catch (Exception ignored) {
        }
    }
}
