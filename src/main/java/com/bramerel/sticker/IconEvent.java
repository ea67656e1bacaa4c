package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * What a corner icon does while the finger that touched it moves and when it lifts.
 */
public interface IconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
