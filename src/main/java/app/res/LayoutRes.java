package app.res;

import cool.s20.camera.R;

/**
 * R.layout layouts of the background change screen.
 */
public final class LayoutRes {
    public static final int activity_alridex = R.layout.activity_alridex;
    public static final int dialog_exit = R.layout.dialog_exit;
}
