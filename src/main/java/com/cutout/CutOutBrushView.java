/*
 * Draws the cut-out fitted to the view, over the photo stretched to the same size at low alpha, so
 * erased areas show a faint photo. Touches are mapped into bitmap coordinates and drawn straight
 * into the cut-out. setBitmaps must be called first; until then the view ignores drawing and
 * touches.
 */
package com.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the cut-out over a faint copy of its photo. A finger erases the cut-out, or in restore
 * mode paints the photo's own pixels back into it.
 */
public class CutOutBrushView extends View {
    public boolean restore;
    public Bitmap cutout;
    private Bitmap source;
    private Canvas cutoutCanvas;
    private final Matrix fit = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint faintPaint = new Paint();
    private final float brushWidth;
    private float lastX, lastY;

    public CutOutBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushWidth = 28 * getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (Paint paint : new Paint[]{erasePaint, restorePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        faintPaint.setAlpha(70);
    }

    // cutout must be mutable; the photo is stretched onto it if the sizes differ.
    public void setBitmaps(Bitmap source, Bitmap cutout) {
        this.source = source;
        this.cutout = cutout;
        // Strokes write into the bitmap itself through this canvas, so the edits remain in cutout.
        // An immutable bitmap makes Canvas throw IllegalStateException.
        cutoutCanvas = new Canvas(cutout);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix toCutout = new Matrix();
        // Lines photo pixels up with cut-out coordinates. A 4000x3000 photo over a 2000x1500
        // cut-out scales by 0.5.
        toCutout.setScale(cutout.getWidth() / (float) source.getWidth(), cutout.getHeight() / (float) source.getHeight());
        shader.setLocalMatrix(toCutout);
        restorePaint.setShader(shader);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cutout != null) {
            // CENTER keeps the aspect ratio and centres the bitmap in the view.
            fit.setRectToRect(new RectF(0, 0, cutout.getWidth(), cutout.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            fit.invert(inverse);
            // The brush keeps its width on screen whatever the bitmap's scale.
            float strokeWidth = inverse.mapRadius(brushWidth / 2) * 2;
            // For example, density 2 gives a 56-pixel brush on screen. A 2000-wide bitmap in a
            // 1000-wide view has inverse scale 2, so the stroke is 112 bitmap pixels wide.
            erasePaint.setStrokeWidth(strokeWidth);
            restorePaint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cutout == null) {
            return;
        }
        canvas.save();
        canvas.concat(fit);
        canvas.drawBitmap(source, null, new RectF(0, 0, cutout.getWidth(), cutout.getHeight()), faintPaint);
        canvas.drawBitmap(cutout, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cutout == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // A new touch starts at its own point, so it does not join the previous stroke. The
        // zero-length line drawn next leaves a round dot, so a tap alone still marks.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        cutoutCanvas.drawLine(lastX, lastY, point[0], point[1], restore ? restorePaint : erasePaint);
        lastX = point[0];
        lastY = point[1];
        invalidate();
        // Returning true keeps the move and up events coming to this view.
        return true;
    }
}
