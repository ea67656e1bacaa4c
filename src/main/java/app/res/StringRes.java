package app.res;

import cool.s20.camera.R;

/**
 * R.string texts of the background change screen.
 */
public final class StringRes {
    public static final int error = R.string.error;
    public static final int exit_or_save = R.string.exit_or_save;
    public static final int no_network_tip = R.string.no_network_tip;
}
