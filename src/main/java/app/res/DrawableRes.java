package app.res;

import cool.s20.camera.R;

/**
 * R.drawable images of the background change screen.
 */
public final class DrawableRes {
    public static final int ic_dark_transparent_bg = R.drawable.ic_dark_transparent_bg;
    public static final int item_tab_bg = R.drawable.item_tab_bg;
    public static final int item_tab_select_bg = R.drawable.item_tab_select_bg;
}
