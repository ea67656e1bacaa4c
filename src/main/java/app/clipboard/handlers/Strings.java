package app.clipboard.handlers;

import cool.s20.camera.R;

public class Strings {
    public static final int error = R.string.error;
}
