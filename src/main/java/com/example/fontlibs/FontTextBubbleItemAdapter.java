/*
 * Reads the drawable ids of the bubble row from a resource array once, then shows the none mark
 * for an id of 0 and the drawable otherwise. Each cell gets a click listener built from this
 * adapter and its position.
 */
package com.example.fontlibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import app.font.ui.listeners.BubbleItemClickListener;
import cool.s20.camera.R;

/**
 * The bubble row of the text panel; bubbles holds the drawable of each cell, 0 for none.
 */
public class FontTextBubbleItemAdapter extends FontTextCellAdapter {
    public interface OnBubbleItemClickListener {
    }

    public OnBubbleItemClickListener bubbleItemClickListener;
    public final int[] bubbles;

    public FontTextBubbleItemAdapter(Context context, OnBubbleItemClickListener bubbleItemClickListener) {
        // With no colour array, getItemCount and bind below replace the base versions that would
        // read it.
        super(context, null, false);
        this.bubbleItemClickListener = bubbleItemClickListener;
        TypedArray array = context.getResources().obtainTypedArray(R.array.font_bubbles);
        bubbles = new int[array.length()];
        for (int i = 0; i < bubbles.length; i++) {
            // An entry that is not a resource yields the default 0 and so becomes a none cell.
            bubbles[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled once its ids are copied out.
        array.recycle();
    }

    @Override
    public int getItemCount() {
        return bubbles.length;
    }

    @Override
    void bind(TextView cell, int position) {
        if (bubbles[position] == 0) {
            cell.setText("\u2205");
        } else {
            // The base bind has already cleared the text and background, so a recycled cell does
            // not keep an earlier bubble or mark.
            cell.setBackgroundResource(bubbles[position]);
        }
    }

    @Override
    View.OnClickListener clickListener(int position) {
        return new BubbleItemClickListener(this, position);
    }
}
