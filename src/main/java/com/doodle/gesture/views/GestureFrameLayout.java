package com.doodle.gesture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.doodle.gesture.GestureController;
import com.doodle.gesture.Settings;
import com.doodle.gesture.State;

/**
 * Holds one child that fingers can pan (Settings.r) and pinch-zoom (Settings.t) within the zoom
 * limits. The child still gets every touch, in its own moved and zoomed coordinates.
 */
public class GestureFrameLayout extends FrameLayout {
    private final GestureController controller = new GestureController();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private int lastPointers;

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                State state = controller.J;
                float zoom = Math.max(controller.I.h, Math.min(controller.I.i, state.g * detector.getScaleFactor()));
                // The point between the fingers stays where it is.
                state.e = detector.getFocusX() - (detector.getFocusX() - state.e) * zoom / state.g;
                state.f = detector.getFocusY() - (detector.getFocusY() - state.f) * zoom / state.g;
                state.g = zoom;
                return true;
            }
        });
    }

    public GestureController getController() {
        return controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Settings settings = controller.I;
        if (settings.t) {
            scaleDetector.onTouchEvent(event);
        }
        float x = 0, y = 0;
        int count = event.getPointerCount();
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        for (int p = 0; p < count; p++) {
            if (p != skip) {
                x += event.getX(p);
                y += event.getY(p);
            }
        }
        int pointers = skip < 0 ? count : count - 1;
        x /= pointers;
        y /= pointers;
        // The fingers' middle point moves the child while the number of fingers stays the same.
        if (settings.r && event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == lastPointers) {
            controller.J.e += x - lastX;
            controller.J.f += y - lastY;
        }
        lastX = x;
        lastY = y;
        lastPointers = pointers;
        apply();
        return super.dispatchTouchEvent(event);
    }

    // Keeps the child over the layout (plus the overscroll) and shows it moved and zoomed.
    private void apply() {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        State state = controller.J;
        float spareX = getWidth() - child.getWidth() * state.g, spareY = getHeight() - child.getHeight() * state.g;
        state.e = Math.max(Math.min(0, spareX) - controller.I.overscrollX, Math.min(Math.max(0, spareX) + controller.I.overscrollX, state.e));
        state.f = Math.max(Math.min(0, spareY) - controller.I.overscrollY, Math.min(Math.max(0, spareY) + controller.I.overscrollY, state.f));
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(state.g);
        child.setScaleY(state.g);
        child.setTranslationX(state.e - child.getLeft());
        child.setTranslationY(state.f - child.getTop());
    }
}
