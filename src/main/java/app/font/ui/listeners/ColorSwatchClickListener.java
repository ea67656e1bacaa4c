/*
 * Click handler for one swatch in the stroke colour list. It reports the chosen colour to the
 * adapter's listener, records the position as selected and refreshes the list so the highlight
 * moves. Position 0 reports colour 0; other positions turn their colors entry, combined with a "#"
 * builder, into a colour int.
 */
package app.font.ui.listeners;

import android.view.View;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextStrokeColorAdapter;

import app.util.helper.CommonHelpers;

public class ColorSwatchClickListener implements View.OnClickListener {

    public final FontTextStrokeColorAdapter adapter;
    public final int position;

    public ColorSwatchClickListener(FontTextStrokeColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing, not even a change of selection. The listener
        // must be a FontTextColorFunctionLayout, or the cast throws.
        if (adapter.listener != null) {
            if (position == 0) {
                ((FontTextColorFunctionLayout) adapter.listener).onColorSelected(0);
            } else {
                int color = CommonHelpers.parseColorFromBuilder(CommonHelpers.newBuilderWith("#"), adapter.colors[position]);
                ((FontTextColorFunctionLayout) adapter.listener).onColorSelected(color);
            }
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
