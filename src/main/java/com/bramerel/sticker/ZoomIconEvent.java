package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and rotates the current sticker around its centre.
 */
public class ZoomIconEvent implements IconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotate(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.zoomFinished();
    }
}
