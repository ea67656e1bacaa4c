package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;

/**
 * The leg range: two lines across the photo, at picture rows top and bottom, that the finger
 * moves. The longer-legs slider stretches the rows between them.
 */
public class AdjustLegView extends AreaView {
    public int top, bottom;

    public AdjustLegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Point getLines() {
        return new Point(top, bottom);
    }

    public void setLines(Point lines) {
        top = lines.x;
        bottom = lines.y;
        invalidate();
    }

    private float viewY(int row) {
        return rect().top + row * rect().height() / mPhotoSurfaceView.bitmap.getHeight();
    }

    @Override
    protected int pick(float x, float y) {
        float toTop = Math.abs(y - viewY(top)), toBottom = Math.abs(y - viewY(bottom));
        return Math.min(toTop, toBottom) > touchSlop ? -1 : toTop < toBottom ? 0 : 1;
    }

    // The lines keep a twentieth of the picture between them.
    @Override
    protected void move(int mark, float x, float y) {
        int height = mPhotoSurfaceView.bitmap.getHeight(), row = Math.round((y - rect().top) * height / rect().height());
        if (mark == 0) {
            top = Math.min(row, bottom - height / 20);
        } else {
            bottom = Math.max(row, top + height / 20);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPhotoSurfaceView == null || mPhotoSurfaceView.bitmap == null) {
            return;
        }
        for (int row : new int[]{top, bottom}) {
            canvas.drawLine(rect().left, viewY(row), rect().right, viewY(row), paint);
            canvas.drawCircle(rect().right - touchSlop, viewY(row), touchSlop / 2, paint);
        }
    }
}
