/*
 * Sets the shared sticker to end-side alignment when clicked, then marks the right button as
 * selected with its own icon and an accent tint and returns the other two to plain icons. It uses
 * the same FontTextColorFunctionLayout fields as the other alignment listeners. The poster or
 * default accent is chosen by BitmapUtils.isPosterPackage on the context's package name.
 */
package app.font.ui.listeners;

import android.text.Layout;
import android.view.View;

import app.camera.listener.BitmapUtils;

import com.example.fontlibs.FontTextColorFunctionLayout;

public class AlignRightClickListener implements View.OnClickListener {
    public final FontTextColorFunctionLayout layout;

    public AlignRightClickListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // ALIGN_OPPOSITE aligns to the paragraph's end side, which is the right for left-to-right
        // text.
        this.layout.sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        this.layout.alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
        this.layout.alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
        this.layout.alignRightButton.setImageResource(R.drawable.font_ic_align_right_selected);
        // The poster branch returns early, so the default accent tint further down only runs
        // outside that package.
        if (BitmapUtils.isPosterPackage(this.layout.context.getPackageName())) {
            this.layout.alignLeftButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_default_text_color));
            this.layout.alignCenterButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_default_text_color));
            this.layout.alignRightButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_poster_accent_color));
            return;
        }
        this.layout.alignLeftButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_default_text_color));
        this.layout.alignCenterButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_default_text_color));
        this.layout.alignRightButton.setColorFilter(this.layout.getResources().getColor(R.color.font_theme_default_accent_color));
    }
}
