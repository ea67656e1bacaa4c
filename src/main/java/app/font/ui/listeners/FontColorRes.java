/*
 * Exposes the font screen's default text colour and its default and poster accent colours as
 * R.color ids.
 */
package app.font.ui.listeners;

public final class FontColorRes {
    public static final int font_theme_default_text_color = R.color.font_theme_default_text_color;
    public static final int font_theme_default_accent_color = R.color.font_theme_default_accent_color;
    public static final int font_theme_poster_accent_color = R.color.font_theme_poster_accent_color;
}
