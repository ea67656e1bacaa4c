package gpu.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands for the GL image renderer of the double-exposure screens (an OpenGL surface that draws a
 * bitmap, with a second "dst" texture and a multi-layer switch): a plain view that keeps the
 * bitmaps it is given and draws the rendered one, fitted and centred, on a Canvas.
 */
public class ImageRenderer extends View {
    public Bitmap bitmap;
    public RectF rect;
    public Bitmap dstBitmap;
    public boolean multiRes;

    public ImageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsMultiRes(boolean multiRes) {
        this.multiRes = multiRes;
    }

    public void setDstBitmap(Bitmap bitmap) {
        dstBitmap = bitmap;
    }

    // Shows the part rect of bitmap.
    public void render(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.rect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }
}
