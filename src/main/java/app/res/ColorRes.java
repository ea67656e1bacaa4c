package app.res;

import cool.s20.camera.R;

/**
 * R.color colours of the background change screen.
 */
public final class ColorRes {
    public static final int accent_color = R.color.accent_color;
    public static final int top_and_bottom_bar_color = R.color.top_and_bottom_bar_color;
}
