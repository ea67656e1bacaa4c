/*
 * Shows the shared colour strings, and gives each cell a StickerColorClickListener built from this
 * adapter and that position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.View;

import app.font.ui.listeners.StickerColorClickListener;

/**
 * The text colour row of the text panel.
 */
public class FontTextStickerColorAdapter extends FontTextCellAdapter {
    public interface OnStickerColorClickListener {
    }

    public OnStickerColorClickListener stickerColorClickListener;

    public FontTextStickerColorAdapter(Context context, String[] colors, OnStickerColorClickListener stickerColorClickListener) {
        // false makes cell 0 a colour like the rest, so this row has no none cell.
        super(context, colors, false);
        this.stickerColorClickListener = stickerColorClickListener;
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new StickerColorClickListener(this, position);
    }
}
