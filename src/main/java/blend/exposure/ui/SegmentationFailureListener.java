/*
 * When segmentation fails, hands the unsegmented input bitmap back as the result and marks the
 * cutout as failed. Setting segmentationDone ends the polling wait in
 * SegmentationTask.doInBackground.
 */
package blend.exposure.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.cutout.CutOutEditActivity;

public class SegmentationFailureListener implements d.s.b.c.k.d_2 {
    public final SegmentationTask task;
    public final Bitmap bitmap;

    public SegmentationFailureListener(SegmentationTask task, Bitmap bitmap)
    {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void c(@NonNull Exception e) {
        this.task.host.activity.segmentedBitmap = bitmap;
        this.task.host.activity.segmentationDone = true;
        CutOutEditActivity.cutoutSuccess = false;
    }
}
