package com.bramerel.sticker;

import android.graphics.drawable.Drawable;

/**
 * Sticker showing one drawable; data may be a plain BitmapDrawable or the clipboard's sticker
 * data drawable.
 */
public class BitmapSticker extends Sticker {
    public Drawable data;

    public BitmapSticker(Drawable data) {
        this.data = data;
    }

    @Override
    public Drawable getDrawable() {
        return data;
    }
}
