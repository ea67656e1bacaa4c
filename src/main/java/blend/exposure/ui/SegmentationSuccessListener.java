/*
 * Turns a segmentation mask into a cutout. For each pixel of the width × height input it reads one
 * float confidence from the result buffer, then keeps the original pixel or sets it to 0. The
 * cutout is stored as the host activity's segmentedBitmap and cutoutSuccess is set to true. A null
 * result, an exception or an out-of-memory error falls back to the original bitmap.
 * segmentationDone is set last in every case, which releases the task waiting in doInBackground.
 */
package blend.exposure.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.cutout.CutOutEditActivity;

import java.nio.ByteBuffer;

public class SegmentationSuccessListener implements d.s.b.c.k.e_2 {
    public final SegmentationTask task;
    public final int height;
    public final int width;
    public final int[] pixels;
    public final  int[] originalPixels;
    public final Bitmap originalBitmap;

    public SegmentationSuccessListener(SegmentationTask task, int height, int width, int[] pixels, int[] originalPixels, Bitmap originalBitmap)
    {
        this.task = task;
        this.height = height;
        this.width = width;
        this.pixels = pixels;
        this.originalPixels = originalPixels;
        this.originalBitmap = originalBitmap;
    }

    @Override
    public void a(Object result) {
        d.s.e.b.d.a segmentationResult = (d.s.e.b.d.a) result;
        try {
            if(segmentationResult != null)
            {
                ByteBuffer buffer = segmentationResult.a;
                int bufferWidth = segmentationResult.b;
                int bufferHeight = segmentationResult.c;
                // The rectangle has the mask's own size, so input pixels outside it are cleared
                // without reading from the buffer.
                RectF inputRect = new RectF(0f, 0f, bufferWidth, bufferHeight);


                // keep only the pixels whose mask confidence is above 0.3
                for(int j = 0; j < height; ++j) {
                    for(int i = 0; i < width; ++i) {
                        int index = i + width * j;
                        // Floats are read one after another, so the buffer order must match this
                        // row-by-row scan inside the rectangle. RectF.contains excludes the right
                        // and bottom edges, so a 256-wide mask covers i from 0 to 255.
                        if(inputRect.contains(i, j))
                        {
                            float confidence = buffer.getFloat();
                            if(confidence <= 0.3D) {
                                pixels[index] = 0;
                            } else {
                                pixels[index] = this.originalPixels[index];
                            }

                        } else {
                            pixels[index] = 0;
                        }
                    }
                }
                // In a new ARGB_8888 bitmap the pixels set to 0 come out fully transparent.
                task.host.activity.segmentedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                task.host.activity.segmentedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                CutOutEditActivity.cutoutSuccess = true;
            } else {
                task.host.activity.segmentedBitmap = originalBitmap;
                CutOutEditActivity.cutoutSuccess = false;
            }
        } catch (Exception | OutOfMemoryError e) {
            task.host.activity.segmentedBitmap = originalBitmap;
            CutOutEditActivity.cutoutSuccess = false;
        }
        task.host.activity.segmentationDone = true;
    }
}
