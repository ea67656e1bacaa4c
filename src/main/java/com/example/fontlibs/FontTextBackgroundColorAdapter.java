/*
 * Shows the shared colour strings with a none cell at position 0, and gives each cell a
 * BackgroundColorClickListener built from this adapter and that position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.View;

import app.font.ui.listeners.BackgroundColorClickListener;

/**
 * The background colour row of the text panel.
 */
public class FontTextBackgroundColorAdapter extends FontTextCellAdapter {
    public interface OnBackgroundColorClickListener {
    }

    public OnBackgroundColorClickListener backgroundColorClickListener;

    public FontTextBackgroundColorAdapter(Context context, String[] colors, OnBackgroundColorClickListener backgroundColorClickListener) {
        // true makes the base bind show the none mark on cell 0 instead of its colour.
        super(context, colors, true);
        this.backgroundColorClickListener = backgroundColorClickListener;
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new BackgroundColorClickListener(this, position);
    }
}
