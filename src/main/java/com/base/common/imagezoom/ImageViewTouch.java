/*
 * Turns pinch, double-tap and drag gestures into changes of the inherited zoom matrix, and tracks
 * the total scale in zoom so it can be clamped and reset.
 */
package com.base.common.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom (1x-4x), double-tap zoom (2x and back) and panning while zoomed, unless
 * setScaleEnabled(false).
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private boolean scaleEnabled = true;
    /**
     * The user's scale on top of the fitted image; 1 means unzoomed, and fit() resets it together
     * with the matrix.
     */
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At zoom 1 a double tap doubles the scale; at any higher zoom the factor 1/zoom
                // returns it to 1, so zoom 3 gives a factor of 1/3.
                zoomBy(zoom > 1f ? 1f / zoom : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags pan only while zoomed in; at zoom 1 the image stays where fit() put it.
                if (zoom > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    protected void fit() {
        zoom = 1f;
        super.fit();
    }

    private void zoomBy(float factor, float x, float y) {
        // The wanted scale is clamped to 1..4, and the matrix scales by the ratio actually
        // allowed: at zoom 3 a pinch factor of 2 wants 6, the target is 4, so the scale is 4/3
        // around the focus.
        float target = Math.max(1f, Math.min(4f, zoom * factor));
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        // Back at 1 the matrix is cleared, which also drops any pan and float drift, so the image
        // sits exactly as fitted.
        if (zoom == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            // With scaling off, the event goes to ImageView's own handling and may be left
            // unconsumed, so views below can receive it.
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Tap and scroll detection is skipped during a pinch so that two-finger moves do not also
        // pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
