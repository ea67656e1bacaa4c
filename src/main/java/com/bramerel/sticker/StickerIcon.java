package com.bramerel.sticker;

import android.graphics.drawable.Drawable;

/**
 * Icon on a corner of the current sticker. gravity: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom. iconEvent runs when the icon is touched.
 */
public class StickerIcon {
    public final Drawable drawable;
    public final int gravity;
    public IconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }
}
