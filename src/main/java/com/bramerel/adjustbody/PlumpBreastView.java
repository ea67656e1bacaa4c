/*
 * Holds two circle centres as fractions of the picture, so they keep their place however the
 * picture is fitted on screen. pick tests a touch against each circle in screen coordinates, move
 * writes the finger's position back as fractions, and onDraw draws both circles at the radius
 * scaled to the screen.
 */
package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The two areas the plumper slider swells: circles whose centres (parts of the picture's width
 * and height) the finger moves, each a tenth of the width in radius.
 */
public class PlumpBreastView extends AreaView {
    /**
     * Pairs of x and y, first circle then second.
     */
    public final float[] centers = {0.4f, 0.35f, 0.6f, 0.35f};

    public PlumpBreastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float radius() {
        return mPhotoSurfaceView.bitmap.getWidth() / 10f;
    }

    @Override
    protected int pick(float x, float y) {
        // For a picture 1000 px wide the radius is 100 px; fitted 500 px wide on screen, that is
        // 50 screen px plus touchSlop.
        float reach = radius() * rect().width() / mPhotoSurfaceView.bitmap.getWidth() + touchSlop;
        for (int i = 0; i < 2; i++) {
            // When the circles overlap, the first one wins.
            if (Math.hypot(x - (rect().left + centers[2 * i] * rect().width()), y - (rect().top + centers[2 * i + 1] * rect().height())) < reach) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void move(int mark, float x, float y) {
        centers[2 * mark] = (x - rect().left) / rect().width();
        centers[2 * mark + 1] = (y - rect().top) / rect().height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPhotoSurfaceView == null || mPhotoSurfaceView.bitmap == null) {
            return;
        }
        float r = radius() * rect().width() / mPhotoSurfaceView.bitmap.getWidth();
        for (int i = 0; i < 2; i++) {
            canvas.drawCircle(rect().left + centers[2 * i] * rect().width(), rect().top + centers[2 * i + 1] * rect().height(), r, paint);
        }
    }
}
