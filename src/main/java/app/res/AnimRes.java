package app.res;

import cool.s20.camera.R;

/**
 * R.anim animations of the background change screen.
 */
public final class AnimRes {
    public static final int activity_in = R.anim.activity_in;
    public static final int activity_out = R.anim.activity_out;
}
