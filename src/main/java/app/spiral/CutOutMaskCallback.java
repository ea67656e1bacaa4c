/*
 * Turns a segmentation mask into a cut-out bitmap for the owning task's activity. A canvas pixel
 * inside the mask's rectangle takes its colour from maskSource when its mask value passes a
 * threshold, and every other pixel becomes transparent; results go into the shared pixels array. A
 * null result reuses the source bitmap and marks the cut-out as failed, and cutOutDone is set last
 * on both paths.
 */
package app.spiral;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.cutout.CutOutEditActivity;
import com.spiral.SpiralActivity;

import d.s.b.c.k.e_2;

import java.nio.ByteBuffer;

public class CutOutMaskCallback implements e_2 {

    public final SpiralActivity.SegmentTask owner;
    public final int height;
    public final int width;
    public final int[] pixels;
    public final int[] maskSource;

    public CutOutMaskCallback(SpiralActivity.SegmentTask owner, int height, int width, int[] pixels, int[] maskSource) {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.pixels = pixels;
        this.maskSource = maskSource;
    }

    @Override
    public void a(Object result) {
        d.s.e.b.d.a mask = (d.s.e.b.d.a) result;
        if (mask != null) {
            ByteBuffer imageMask = mask.a;
            int maskWidth = mask.b;
            int maskHeight = mask.c;

            float left = 0;
            float top = 0;
            float right = maskWidth;
            float bottom = maskHeight;
            RectF rectMask = new RectF(left, top, right, bottom);

            //遍历画布像素，得到相应的值
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int pixel = j * width + i;
                    // RectF.contains excludes the right and bottom edges, so only pixels with i <
                    // maskWidth and j < maskHeight read a mask value.
                    if (rectMask.contains(i, j)) {
                        // Each read advances the buffer by four bytes, so only in-rect pixels
                        // consume floats, in row-major order; e.g. a 4-wide canvas with a 2x2 mask
                        // reads floats 0,1 in row 0 and 2,3 in row 1.
                        float maskValue = imageMask.getFloat();
                        if (maskValue > 0.3) {
                            this.pixels[pixel] = maskSource[pixel];
                        } else {
                            this.pixels[pixel] = Color.TRANSPARENT;
                        }
                    } else {
                        this.pixels[pixel] = Color.TRANSPARENT;
                    }
                }
            }

            owner.activity.cutOutBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            owner.activity.cutOutBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            CutOutEditActivity.cutoutSuccess = true;
        } else {
            owner.activity.cutOutBitmap = owner.activity.sourceBitmap;
            CutOutEditActivity.cutoutSuccess = false;
        }
        owner.activity.cutOutDone = true;
    }
}
