/*
 * On finger lift, asks the view to drop its current sticker.
 */
package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * Removes the current sticker.
 */
public class DeleteIconEvent implements IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
