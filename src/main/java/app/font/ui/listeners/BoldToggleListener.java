/*
 * Toggles bold on the shared sticker and updates the bold button's background to match. The
 * sticker's own bold flag decides the direction. Turning bold on picks the poster or default
 * selected background through BitmapUtils.isPosterPackage.
 */
package app.font.ui.listeners;

import android.view.View;

import app.camera.listener.BitmapUtils;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextSticker;

public class BoldToggleListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public BoldToggleListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        FontTextSticker sticker = layout.sticker;
        // Reads the current state from the sticker rather than from the button, so the two cannot
        // drift out of sync.
        if (!sticker.bold) {
            sticker.setBold(true);
            // invalidate forces a redraw so the style change appears straight away.
            layout.sticker.invalidate();
            if (BitmapUtils.isPosterPackage(layout.context.getPackageName())) {
                layout.boldButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
            } else {
                layout.boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
        } else {
            sticker.setBold(false);
            layout.sticker.invalidate();
            // Switching off uses one unselected background for both packages.
            layout.boldButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
        }
    }
}
