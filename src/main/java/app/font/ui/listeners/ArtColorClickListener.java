/*
 * Handles a click on one art-style item. The adapter's registered callback is cast to
 * FontTextStickerEditLayout.ArtItemClickHandler, and the handler's outer text sticker is restyled.
 * The item position picks the action: position 0 clears the art, and each of positions 1 to 23
 * calls applyArt with the position and a fixed set of five colour ints. After that, the position
 * becomes the adapter's selection and the adapter rebinds its rows. With no callback registered,
 * nothing happens at all.
 */
package app.font.ui.listeners;

import android.graphics.Color;
import android.view.View;

import com.example.fontlibs.FontTextArtItemAdapter;
import com.example.fontlibs.FontTextStickerEditLayout;

public class ArtColorClickListener implements View.OnClickListener {
    /**
     * Supplies the click callback and keeps the selected position that this listener writes back.
     */
    public final FontTextArtItemAdapter adapter;
    /**
     * Fixed when the row is bound. It picks the colour set and also becomes the adapter's
     * selection.
     */
    public final int position;

    public ArtColorClickListener(FontTextArtItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FontTextArtItemAdapter.OnArtItemClickListener listener = adapter.artItemClickListener;
        // A null callback skips the styling and the selection update, so the highlight does not
        // move.
        if (listener != null) {
            int position = this.position;
            // Assumes the registered callback is an ArtItemClickHandler. Any other implementation
            // throws ClassCastException here.
            FontTextStickerEditLayout.ArtItemClickHandler handler = (FontTextStickerEditLayout.ArtItemClickHandler) listener;
            // position 0 removes the art style, every other position applies its own color set
            if (position == 0) {
                handler.outer.textSticker.clearArt();
            } else if (position == 1) {
                // Every applyArt call passes the position itself first. Positions 1 to 3 then pass
                // black and white, while 4 to 11 pass white and 0.
                handler.outer.textSticker.applyArt(position, Color.BLACK, Color.WHITE, -15204356, 0, 0);
            } else if (position == 2) {
                handler.outer.textSticker.applyArt(position, Color.BLACK, Color.WHITE, -59401, 0, 0);
            } else if (position == 3) {
                handler.outer.textSticker.applyArt(position, Color.BLACK, Color.WHITE, -3817, 0, 0);
            } else if (position == 4) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -35494, 0, 0);
            } else if (position == 5) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -434945, 0, 0);
            } else if (position == 6) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -11056385, 0, 0);
            } else if (position == 7) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -10682440, 0, 0);
            } else if (position == 8) {
                // From position 8 on, the last two arguments are non-zero. Up to position 7 they
                // are both 0.
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -8092, -8947969, -5362447);
            } else if (position == 9) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -1822465, -15872769, -12099329);
            } else if (position == 10) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -13715201, -340958, -510464);
            } else if (position == 11) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, 0, -11518209, -773548, -92021);
            } else if (position == 12) {
                // From position 12 on, the third argument is non-zero. From 16 to 23 the fourth
                // argument is 0 instead.
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, -13172749, -3611654, -1694576);
            } else if (position == 13) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, -51592, -13651069, -15161237);
            } else if (position == 14) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, -19900, -14028388, -16604679);
            } else if (position == 15) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -4447517, -14811198, -4063799, -11012703);
            } else if (position == 16) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, 0, -585729, -15542561);
            } else if (position == 17) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, 0, -3325809, -16166973);
            } else if (position == 18) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, 0, -27828, -47280);
            } else if (position == 19) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -1, 0, -35699, -33361);
            } else if (position == 20) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -49525, 0, -5639713, -17477);
            } else if (position == 21) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -50551, 0, -13062738, -3397286);
            } else if (position == 22) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -13919269, 0, -5730050, -1405555);
            } else if (position == 23) {
                handler.outer.textSticker.applyArt(position, Color.WHITE, -34642, 0, -2574849, -14766440);
            }
            // This runs even when no branch matched. For example, position 24 leaves the sticker
            // unchanged but still becomes the highlighted item. notifyDataSetChanged rebinds every
            // row, which clears the old highlight.
            adapter.selectedPosition = this.position;
            adapter.notifyDataSetChanged();
        }
    }
}
