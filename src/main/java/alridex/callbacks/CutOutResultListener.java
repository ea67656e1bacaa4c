/*
 * Success callback for a segmentation task that turns a float confidence mask into a cut-out
 * bitmap. Each source pixel is kept where its mask value is above 0.3 and made transparent
 * elsewhere. The result becomes the owning activity's segment output and the shared cutoutSuccess
 * flag is set. A null mask or any exception, including running out of memory, falls back to the
 * unsegmented input. In every path segmentDone is set last, after the output is assigned.
 */
package alridex.callbacks;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.cutout.CutOutEditActivity;
import com.alriDex.AlriDexActivity;

import d.s.b.c.k.e_2;

import java.nio.ByteBuffer;

public class CutOutResultListener implements e_2 {
    public final AlriDexActivity.SegmentTask owner;
    public final int height;
    public final int width;
    /**
     * This is the output buffer and is overwritten in place. It must hold at least width*height
     * entries, in the same row-major order as sourcePixels.
     */
    public final int[] maskPixels;
    public final int[] sourcePixels;

    public CutOutResultListener(AlriDexActivity.SegmentTask task, int height, int width, int[] maskPixels, int[] sourcePixels) {
        owner = task;
        this.height = height;
        this.width = width;
        this.maskPixels = maskPixels;
        this.sourcePixels = sourcePixels;
    }

    @Override
    public void a(Object result) {
        d.s.e.b.d.a mask = (d.s.e.b.d.a) result;
        try {
            if (mask != null) {
                ByteBuffer byteBuffer = mask.a;
                int maskWidth = mask.b;
                int maskHeight = mask.c;
                RectF rect = new RectF(0, 0, maskWidth, maskHeight);
                // The buffer is read in sequence, one float per pixel, and only for pixels inside
                // the mask rectangle. Example: for a 4x2 target and a 3x2 mask, pixel (3,0) falls
                // outside the rectangle and reads nothing, so row 0 uses floats 0 to 2 and row 1
                // uses floats 3 to 5.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int offset = y * width + x;
                        if (rect.contains(x, y)) {

                            // keep the source pixel where the mask confidence is above 0.3
                            float confidence = byteBuffer.getFloat();
                            if (confidence > 0.3) {
                                maskPixels[offset] = sourcePixels[offset];
                            } else {
                                maskPixels[offset] = Color.TRANSPARENT;
                            }

                        } else {

                            maskPixels[offset] = Color.TRANSPARENT;
                        }

                    }
                }
                // A new ARGB_8888 bitmap at the target size is filled from the buffer, with a
                // stride equal to width.
                owner.funnyActivity.segmentOutput = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                owner.funnyActivity.segmentOutput.setPixels(maskPixels, 0, width, 0, 0, width, height);
                CutOutEditActivity.cutoutSuccess = true;

            } else {
                CutOutEditActivity.cutoutSuccess = false;
                owner.funnyActivity.segmentOutput = owner.funnyActivity.segmentInput;
            }
        } catch (Exception | OutOfMemoryError e) {
            // Reached if the buffer holds fewer floats than the loop reads (getFloat throws
            // BufferUnderflowException), or if the bitmap cannot be allocated.
            CutOutEditActivity.cutoutSuccess = false;
            owner.funnyActivity.segmentOutput = owner.funnyActivity.segmentInput;
        }
        owner.funnyActivity.segmentDone = true;

    }
}
