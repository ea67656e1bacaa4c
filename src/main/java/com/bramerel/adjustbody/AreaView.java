package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay over the photo marking where a tool works (lines or circles the finger moves). When
 * a mark has been moved, the seek bar controller starts the tool's slider again from the
 * current picture.
 */
public abstract class AreaView extends View {
    public interface SeekBarController {
        void resetSeekBar();
    }

    public PhotoSurfaceView mPhotoSurfaceView;
    public SeekBarController seekBarController;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float touchSlop;
    // the mark being moved, -1 for none
    private int dragged = -1;

    public AreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    public void setmPhotoSurfaceView(PhotoSurfaceView photoSurfaceView) {
        mPhotoSurfaceView = photoSurfaceView;
    }

    public void setSeekBarController(SeekBarController seekBarController) {
        this.seekBarController = seekBarController;
    }

    public RectF rect() {
        return mPhotoSurfaceView.imageRect;
    }

    // The mark at view point (x, y), or -1 to let the touch through.
    protected abstract int pick(float x, float y);

    // Moves mark to view point (x, y), which lies on the picture.
    protected abstract void move(int mark, float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPhotoSurfaceView == null || mPhotoSurfaceView.bitmap == null) {
            return false;
        }
        RectF r = rect();
        float x = Math.max(r.left, Math.min(r.right, event.getX())), y = Math.max(r.top, Math.min(r.bottom, event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = pick(x, y);
                if (dragged < 0) {
                    return false;
                }
                move(dragged, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                move(dragged, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seekBarController != null) {
                    seekBarController.resetSeekBar();
                }
                break;
        }
        invalidate();
        return true;
    }
}
