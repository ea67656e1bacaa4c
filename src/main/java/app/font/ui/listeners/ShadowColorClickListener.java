/*
 * Handles a click on a shadow-colour swatch. It sends a colour int to the registered callback,
 * which is cast to FontTextColorFunctionLayout, then marks the swatch as selected. Position 0
 * sends 0. Every other position adds "#" in front of its entry in colors and parses it with
 * CommonHelpers, so those entries must be valid colour text.
 */
package app.font.ui.listeners;

import android.view.View;

import app.util.helper.CommonHelpers;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextShadowColorAdapter;

public class ShadowColorClickListener implements View.OnClickListener {
    public final FontTextShadowColorAdapter adapter;
    public final int position;

    public ShadowColorClickListener(FontTextShadowColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FontTextShadowColorAdapter.OnShadowColorClickListener listener = this.adapter.shadowColorClickListener;
        if (listener != null) {
            // Position 0 skips parsing, so its entry in the colors array is never read.
            if (this.position == 0) {
                ((FontTextColorFunctionLayout) listener).onShadowColorSelected(0);
            } else {
                ((FontTextColorFunctionLayout) listener).onShadowColorSelected(CommonHelpers.parseColorFromBuilder(CommonHelpers.newBuilderWith("#"), this.adapter.colors[this.position]));
            }
            // The selection is stored only after the callback has run. notifyDataSetChanged then
            // moves the highlight.
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
