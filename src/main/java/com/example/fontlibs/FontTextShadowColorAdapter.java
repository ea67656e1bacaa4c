/*
 * Shows the shared colour strings with a none cell at position 0, and gives each cell a
 * ShadowColorClickListener built from this adapter and that position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.View;

import app.font.ui.listeners.ShadowColorClickListener;

/**
 * The shadow colour row of the text panel.
 */
public class FontTextShadowColorAdapter extends FontTextCellAdapter {
    public interface OnShadowColorClickListener {
    }

    public OnShadowColorClickListener shadowColorClickListener;

    public FontTextShadowColorAdapter(Context context, String[] colors, OnShadowColorClickListener shadowColorClickListener) {
        // true makes the base bind show the none mark on cell 0 instead of its colour.
        super(context, colors, true);
        this.shadowColorClickListener = shadowColorClickListener;
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new ShadowColorClickListener(this, position);
    }
}
