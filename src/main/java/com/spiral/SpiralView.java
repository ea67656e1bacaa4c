/*
 * Draws one spiral layer stretched over bitmapRect and can punch out the mask's shape.
 * SpiralActivity's save uses the same static fit and draw, so the saved image is drawn the same
 * way as the screen.
 */
package com.spiral;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One layer of a spiral, stretched over the shown photo (bitmapRect). With a mask, the person cut
 * out of the photo, the layer is cleared where the person stands, so it lies behind them.
 */
public class SpiralView extends View {
    public RectF bitmapRect;
    public Bitmap spiral;
    public Bitmap mask;
    public final Matrix matrix = new Matrix();
    public final Matrix maskMatrix = new Matrix();

    public SpiralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapRect(RectF rect) {
        bitmapRect = rect;
    }

    public void setSpiral(Bitmap spiral) {
        this.spiral = spiral;
    }

    /**
     * Must run after the rect and bitmaps are set; fit leaves a matrix unchanged (identity at
     * first) while its bitmap or the rect is null.
     */
    public void applyBounds() {
        fit(matrix, spiral, bitmapRect);
        fit(maskMatrix, mask, bitmapRect);
    }

    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, spiral, matrix, mask, maskMatrix);
    }

    public static void fit(Matrix matrix, Bitmap bitmap, RectF rect) {
        if (bitmap != null && rect != null) {
            // FILL stretches each axis on its own: a 500 x 500 layer drawn into a 1080 x 1440 rect
            // scales 2.16 x 2.88.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
        }
    }

    public static void draw(Canvas canvas, Bitmap layer, Matrix matrix, Bitmap mask, Matrix maskMatrix) {
        if (layer == null) {
            return;
        }
        // The offscreen layer stops DST_OUT from erasing what is already on the canvas, such as
        // the photo in a saved image; only the spiral's own pixels are cleared.
        int count = canvas.saveLayer(null, null);
        canvas.drawBitmap(layer, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (mask != null) {
            Paint clear = new Paint(Paint.FILTER_BITMAP_FLAG);
            // DST_OUT keeps the layer only where the mask is transparent; opaque mask pixels erase
            // it.
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, maskMatrix, clear);
        }
        canvas.restoreToCount(count);
    }
}
