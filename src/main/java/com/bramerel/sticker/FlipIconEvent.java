package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * Mirrors the current sticker left to right.
 */
public class FlipIconEvent implements IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
