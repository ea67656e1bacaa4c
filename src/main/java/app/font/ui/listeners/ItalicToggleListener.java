/*
 * Toggles a slanted style on the shared sticker by setting its horizontal skew to -0.25 or back to
 * zero. It also switches the italic button's background, choosing the poster or default selected
 * look through BitmapUtils.isPosterPackage.
 */
package app.font.ui.listeners;

import android.view.View;

import app.camera.listener.BitmapUtils;

import com.example.fontlibs.FontTextColorFunctionLayout;

public class ItalicToggleListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public ItalicToggleListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Float == treats -0.0f and 0.0f as equal, so an unskewed sticker counts as upright. Any
        // other skew counts as slanted and is reset to zero.
        if (layout.sticker.getSkewX() == -0.0f) {
            layout.sticker.setSkewX(-0.25f);
            layout.sticker.invalidate();
            if (BitmapUtils.isPosterPackage(layout.context.getPackageName())) {
                layout.italicButton.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
            } else {
                layout.italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
        } else {
            // Turning the slant off always uses one unselected background, whatever the package.
            layout.sticker.setSkewX(-0.0f);
            layout.sticker.invalidate();
            layout.italicButton.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
        }
    }
}
