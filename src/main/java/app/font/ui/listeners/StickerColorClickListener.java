/*
 * Handles a click on a text-colour swatch. It adds "#" in front of the swatch's colors entry,
 * parses it with CommonHelpers and sets the result as the text colour of the sticker owned by the
 * registered callback, which is cast to FontTextColorFunctionLayout. Then the swatch is marked as
 * selected.
 */
package app.font.ui.listeners;

import android.view.View;

import app.util.helper.CommonHelpers;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextStickerColorAdapter;

public class StickerColorClickListener implements View.OnClickListener {
    public final FontTextStickerColorAdapter adapter;
    public final int position;

    public StickerColorClickListener(FontTextStickerColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FontTextStickerColorAdapter.OnStickerColorClickListener listener = this.adapter.stickerColorClickListener;
        // A null callback ignores the click. Unlike the background and shadow listeners, there is
        // no special case for position 0.
        if (listener != null) {
            ((FontTextColorFunctionLayout) listener).sticker.setTextColor(CommonHelpers.parseColorFromBuilder(CommonHelpers.newBuilderWith("#"), this.adapter.colors[this.position]));
            // The selection is stored only after the colour has been set. The full refresh then
            // moves the highlight.
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
