package com.base.common.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its image into the view (base matrix) and keeps a user zoom/pan on top of
 * it (zoom matrix). getBitmapRect() is where the image is shown, in view coordinates.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {FIT_TO_SCREEN}

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix zoomMatrix = new Matrix();
    private final Matrix shown = new Matrix();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    // FIT_TO_SCREEN is the only type: the image is fitted again.
    public void setDisplayType(DisplayType type) {
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    // Scales the image to fit the view, centred, and drops any user zoom.
    protected void fit() {
        // ImageView's constructor may set an image before these fields exist.
        if (shown == null) {
            return;
        }
        baseMatrix.reset();
        zoomMatrix.reset();
        Drawable d = getDrawable();
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    protected void applyMatrix() {
        shown.set(baseMatrix);
        shown.postConcat(zoomMatrix);
        setImageMatrix(shown);
    }

    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(rect);
        return rect;
    }
}
