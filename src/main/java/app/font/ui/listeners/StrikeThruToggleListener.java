/*
 * Toggles strike-through on the shared sticker and changes the strike-through button's background
 * to match. The sticker's own flag decides whether the style goes on or off. Turning it on picks
 * the poster or default selected background through BitmapUtils.isPosterPackage.
 */
package app.font.ui.listeners;

import android.view.View;

import app.camera.listener.BitmapUtils;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextSticker;

public class StrikeThruToggleListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public StrikeThruToggleListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        FontTextSticker sticker = layout.sticker;
        // Reads the state from the sticker, not from the button, so repeated clicks always
        // alternate.
        if (!sticker.strikeThru) {
            sticker.setStrikeThru(true);
            // invalidate redraws the sticker at once with the new style.
            layout.sticker.invalidate();
            if (BitmapUtils.isPosterPackage(layout.context.getPackageName())) {
                layout.strikeThruButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
            } else {
                layout.strikeThruButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
        } else {
            sticker.setStrikeThru(false);
            layout.sticker.invalidate();
            // Turning the style off uses a single unselected background for both packages.
            layout.strikeThruButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
        }
    }
}
