package app.resources;

import cool.s20.camera.R;

/**
 * R.id views of the background list items and the pack download dialog.
 */
public final class ViewIds {
    public static final int close = R.id.close;
    public static final int content = R.id.content;
    public static final int image = R.id.image;
    public static final int image_select = R.id.image_select;
    public static final int line_view = R.id.line_view;
    public static final int logo = R.id.logo;
    public static final int number_bar = R.id.number_bar;
    public static final int prime_icon = R.id.prime_icon;
}
