package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Marks for slimming: the brush circle (centre cx, cy as parts of the picture's width and height;
 * size 0-100 from the size slider) that the finger puts on the body, and the waist band between
 * two lines (top, bottom as parts of the height).
 */
public class SlimerWaistView extends AreaView {
    public float cx = 0.5f, cy = 0.5f;
    public int size = 40;
    public float top = 0.4f, bottom = 0.55f;

    public SlimerWaistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The brush radius in picture pixels: from 5% to 30% of the width.
    public float radius() {
        return (0.05f + 0.25f * size / 100) * mPhotoSurfaceView.bitmap.getWidth();
    }

    @Override
    protected int pick(float x, float y) {
        float toTop = Math.abs(y - (rect().top + top * rect().height())), toBottom = Math.abs(y - (rect().top + bottom * rect().height()));
        return Math.min(toTop, toBottom) > touchSlop ? 0 : toTop < toBottom ? 1 : 2;
    }

    @Override
    protected void move(int mark, float x, float y) {
        float fy = (y - rect().top) / rect().height();
        if (mark == 0) {
            cx = (x - rect().left) / rect().width();
            cy = fy;
        } else if (mark == 1) {
            top = Math.min(fy, bottom - 0.05f);
        } else {
            bottom = Math.max(fy, top + 0.05f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPhotoSurfaceView == null || mPhotoSurfaceView.bitmap == null) {
            return;
        }
        float scale = rect().width() / mPhotoSurfaceView.bitmap.getWidth();
        canvas.drawCircle(rect().left + cx * rect().width(), rect().top + cy * rect().height(), radius() * scale, paint);
        for (float line : new float[]{top, bottom}) {
            float y = rect().top + line * rect().height();
            canvas.drawLine(rect().left + rect().width() / 4, y, rect().right - rect().width() / 4, y, paint);
        }
    }
}
