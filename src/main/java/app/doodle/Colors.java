/*
 * Exposes two R.color ids as constants for the doodle code to read.
 */
package app.doodle;

import cool.s20.camera.R;

public final class Colors {
    public static final int accent_color = R.color.accent_color;
    public static final int poster_maker_accent_color = R.color.poster_maker_accent_color;
}
