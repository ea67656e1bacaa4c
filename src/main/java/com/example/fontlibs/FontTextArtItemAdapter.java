/*
 * Shows 24 cells, the first with the none mark and the rest numbered 1 to 23, and gives each a
 * click listener built from this adapter and its position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.font.ui.listeners.ArtColorClickListener;

/**
 * The art style row of the text panel: cell 0 removes the style, cells 1 to 23 apply theirs.
 */
public class FontTextArtItemAdapter extends FontTextCellAdapter {
    public interface OnArtItemClickListener {
    }

    public OnArtItemClickListener artItemClickListener;

    public FontTextArtItemAdapter(Context context, OnArtItemClickListener artItemClickListener) {
        // No colour array is passed, so getItemCount and bind are both overridden here; the base
        // versions read colors and would fail on it.
        super(context, null, true);
        this.artItemClickListener = artItemClickListener;
    }

    @Override
    public int getItemCount() {
        return 24;
    }

    @Override
    void bind(TextView cell, int position) {
        cell.setText(position == 0 ? "\u2205" : String.valueOf(position));
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new ArtColorClickListener(this, position);
    }
}
