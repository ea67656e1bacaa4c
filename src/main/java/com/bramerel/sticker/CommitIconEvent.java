package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * Ends editing of the current sticker: hides border and icons and deselects it, when enabled.
 */
public class CommitIconEvent implements IconEvent {
    public boolean enabled = true;

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (enabled) {
            view.setShowBorder(false);
            view.setShowIcons(false);
            view.deselect();
        }
    }
}
