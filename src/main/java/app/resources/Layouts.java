package app.resources;

import cool.s20.camera.R;

/**
 * R.layout layouts of the background lists and the pack download dialog.
 */
public final class Layouts {
    public static final int bg_image_item = R.layout.bg_image_item;
    public static final int dialog_base_download = R.layout.dialog_base_download;
}
