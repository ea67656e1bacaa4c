/*
 * Exposes the doodle undo and redo icons as R.drawable constants, each in an active and an
 * inactive form.
 */
package app.doodle;

import cool.s20.camera.R;

public final class Drawables {
    public static final int doodle_undo_active = R.drawable.doodle_undo_active;
    public static final int doodle_undo_inactive = R.drawable.doodle_undo_inactive;
    public static final int doodle_redo_active = R.drawable.doodle_redo_active;
    public static final int doodle_redo_inactive = R.drawable.doodle_redo_inactive;
}
