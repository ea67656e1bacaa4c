/*
 * Brings the text edit panel's buttons in line with the current text sticker. The bold, italic,
 * underline and strikethrough toggles get a selected or unselected background, and the three
 * alignment buttons get icons and tints that mark the active alignment. It reads
 * layout.textSticker and writes only to the panel's views, so it must run on the UI thread.
 */
package app.font.ui.listeners;

import android.text.Layout;

import com.example.fontlibs.FontTextStickerEditLayout;

import app.camera.listener.BitmapUtils;

public class FontStyleUpdater implements Runnable {

    public final FontTextStickerEditLayout layout;

    public FontStyleUpdater(FontTextStickerEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // All four toggles share the font_shape_text_bold_* pair of backgrounds; only the selected
        // or unselected state differs between them.
        if (!layout.textSticker.bold) {
            layout.boldButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_unselected);
        } else {
            layout.boldButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_selected);
        }

        // Italic is read from the horizontal skew. Java's == treats -0.0f and 0.0f as equal, so
        // any zero skew shows as unselected, and any other value, such as -0.25f, shows as
        // selected.
        if (layout.textSticker.getSkewX() == -0.0f) {
            layout.italicButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_unselected);
        } else {
            layout.italicButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_selected);
        }

        // Underline and strikethrough read plain boolean fields, unlike italic, which is derived
        // from the skew.
        if (!layout.textSticker.underLine) {
            layout.underlineButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_unselected);
        } else {
            layout.underlineButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_selected);
        }

        if (!layout.textSticker.strikeThru) {
            layout.strikeThruButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_unselected);
        } else {
            layout.strikeThruButton
                    .setBackgroundResource(FontDrawableRes.font_shape_text_bold_selected);
        }

        // These are three independent checks rather than else-if. An alignment value matches at
        // most one of them; if it matches none, or getAlignment returns null, the align buttons
        // keep their previous icons and tints. ALIGN_NORMAL is shown on the left button.
        if (layout.textSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
            // Each branch sets all three icons and all three tints, so whichever button was
            // selected before is cleared without a separate reset.
            layout.alignLeftButton
                    .setImageResource(FontDrawableRes.font_ic_align_left_selected);
            layout.alignCenterButton
                    .setImageResource(FontDrawableRes.font_ic_align_center);
            layout.alignRightButton
                    .setImageResource(FontDrawableRes.font_ic_align_right);

            // The active button is tinted with the poster accent colour when isPosterPackage
            // accepts the package name, and with the default accent otherwise. The other two
            // buttons take the default text colour.
            if (BitmapUtils.isPosterPackage(layout.context
                    .getPackageName())) {
                // setColorFilter tints the icon itself, so the selected icon and the accent tint
                // together mark the choice.
                layout.alignLeftButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_poster_accent_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignRightButton.setColorFilter(layout.getResources()
                        .getColor(FontColorRes.font_theme_default_text_color));
            } else {
                layout.alignLeftButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_default_accent_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignRightButton.setColorFilter(layout.getResources()
                        .getColor(FontColorRes.font_theme_default_text_color));

            }

        }
        // Centre alignment uses the same scheme, with the centre button marked instead.
        if (layout.textSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
            layout.alignLeftButton
                    .setImageResource(FontDrawableRes.font_ic_align_left);
            layout.alignCenterButton
                    .setImageResource(FontDrawableRes.font_ic_align_center_selected);
            layout.alignRightButton
                    .setImageResource(FontDrawableRes.font_ic_align_right);

            if (BitmapUtils.isPosterPackage(layout.context
                    .getPackageName())) {
                // In poster mode the accent goes to the centre button, and the left and right
                // buttons get the default text colour.
                layout.alignLeftButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_poster_accent_color));
                layout.alignRightButton.setColorFilter(layout.getResources()
                        .getColor(FontColorRes.font_theme_default_text_color));
            } else {
                layout.alignLeftButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_default_accent_color));
                layout.alignRightButton.setColorFilter(layout.getResources()
                        .getColor(FontColorRes.font_theme_default_text_color));
            }
        }

        // ALIGN_OPPOSITE is shown on the right button, mirroring ALIGN_NORMAL on the left.
        if (layout.textSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
            layout.alignLeftButton
                    .setImageResource(FontDrawableRes.font_ic_align_left);
            layout.alignCenterButton
                    .setImageResource(FontDrawableRes.font_ic_align_center);
            layout.alignRightButton
                    .setImageResource(FontDrawableRes.font_ic_align_right_selected);

            if (BitmapUtils.isPosterPackage(layout.context
                    .getPackageName())) {
                layout.alignLeftButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignRightButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_poster_accent_color));
            } else {
                // For a package that is not a poster package, the right button gets the default
                // accent and the other two get the default text colour.
                layout.alignLeftButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignCenterButton
                        .setColorFilter(layout.getResources()
                                .getColor(FontColorRes.font_theme_default_text_color));
                layout.alignRightButton
                        .setColorFilter(layout.getResources().getColor(FontColorRes.font_theme_default_accent_color));
            }
        }
    }
}
