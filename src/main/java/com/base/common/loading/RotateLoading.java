/*
 * Loading spinner that animates by redrawing itself: start() and stop() set a flag, and while it
 * is set onDraw draws two arcs, advances the angle and asks for the next frame.
 */
package com.base.common.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning ring shown while work runs: two opposite arcs turning. Nothing is drawn until start().
 */
public class RotateLoading extends View {
    public boolean started;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7A1A);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        // The stroke is a tenth of the shorter side, at least 2 px, so a 48x48 view gets 4.8; the
        // ring is inset by the stroke to keep the arcs inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(ring, angle, 100, false, paint);
        // The second arc starts 180 degrees on, so the two 100-degree arcs face each other.
        canvas.drawArc(ring, angle + 180, 100, false, paint);
        // One turn takes about a second at 60 frames per second.
        angle = (angle + 6) % 360;
        // Requesting the next frame from inside onDraw keeps the spinner turning; stop() ends it
        // because the following onDraw returns early.
        postInvalidateOnAnimation();
    }
}
