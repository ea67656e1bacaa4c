package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a frame's pieces at the edges and corners of the photo's rectangle, clipped to it. The
 * eight slots: left-top, top (from the left), right-top, left, right, left-bottom, bottom (from
 * the left), right-bottom; a piece shows where its flag is set. No rectangle, no frame.
 */
public class ClipboardFrameView extends View {
    private RectF clipRect;
    private final boolean[] flags = new boolean[8];
    private final Bitmap[] pieces = new Bitmap[8];

    public ClipboardFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipRectF(RectF rect) {
        clipRect = rect;
    }

    public void setFlags(boolean... flags) {
        System.arraycopy(flags, 0, this.flags, 0, 8);
    }

    public void setBitmaps(Bitmap... pieces) {
        System.arraycopy(pieces, 0, this.pieces, 0, 8);
    }

    // The frame layouts of the four tabs name the same two setters differently.
    public void setSides(boolean... flags) {
        setFlags(flags);
    }

    public void setPieces(Bitmap... pieces) {
        setBitmaps(pieces);
    }

    public void setPieceFlags(boolean... flags) {
        setFlags(flags);
    }

    public void setPieceBitmaps(Bitmap... pieces) {
        setBitmaps(pieces);
    }

    public void setStickerFlags(boolean... flags) {
        setFlags(flags);
    }

    public void setStickerBitmaps(Bitmap... pieces) {
        setBitmaps(pieces);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipRect == null) {
            return;
        }
        canvas.clipRect(clipRect);
        for (int i = 0; i < 8; i++) {
            if (flags[i] && pieces[i] != null) {
                float x = i == 2 || i == 4 || i == 7 ? clipRect.right - pieces[i].getWidth() : clipRect.left;
                float y = i >= 5 ? clipRect.bottom - pieces[i].getHeight() : clipRect.top;
                canvas.drawBitmap(pieces[i], x, y, null);
            }
        }
    }
}
