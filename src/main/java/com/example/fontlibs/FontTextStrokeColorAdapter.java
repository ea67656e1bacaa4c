/*
 * Shows the shared colour strings with a none cell at position 0, and gives each cell a
 * ColorSwatchClickListener built from this adapter and that position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.View;

import app.font.ui.listeners.ColorSwatchClickListener;

/**
 * The stroke (outline) colour row of the text panel.
 */
public class FontTextStrokeColorAdapter extends FontTextCellAdapter {
    public interface OnStrokeColorClickListener {
    }

    public OnStrokeColorClickListener listener;

    public FontTextStrokeColorAdapter(Context context, String[] colors, OnStrokeColorClickListener listener) {
        // true makes the base bind show the none mark on cell 0.
        super(context, colors, true);
        this.listener = listener;
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new ColorSwatchClickListener(this, position);
    }
}
