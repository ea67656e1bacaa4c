/*
 * Handles a click on a background-colour swatch. It sends a colour int to the adapter's registered
 * callback, which is cast to FontTextColorFunctionLayout, and then marks the swatch as selected.
 * Position 0 sends 0. Every other position prefixes "#" to its entry in the adapter's colors array
 * and parses the result with CommonHelpers.
 */
package app.font.ui.listeners;

import android.view.View;

import app.util.helper.CommonHelpers;

import com.example.fontlibs.FontTextBackgroundColorAdapter;
import com.example.fontlibs.FontTextColorFunctionLayout;

public class BackgroundColorClickListener implements View.OnClickListener {
    public final FontTextBackgroundColorAdapter adapter;
    public final int position;

    public BackgroundColorClickListener(FontTextBackgroundColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FontTextBackgroundColorAdapter.OnBackgroundColorClickListener listener = this.adapter.backgroundColorClickListener;
        if (listener != null) {
            // Position 0 does not read the colors array, so its entry is never parsed.
            if (this.position == 0) {
                ((FontTextColorFunctionLayout) listener).onBackgroundColorSelected(0);
            } else {
                ((FontTextColorFunctionLayout) listener).onBackgroundColorSelected(CommonHelpers.parseColorFromBuilder(CommonHelpers.newBuilderWith("#"), this.adapter.colors[this.position]));
            }
            // The selection only changes after a registered callback has handled the colour, and
            // the full refresh moves the highlight.
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
