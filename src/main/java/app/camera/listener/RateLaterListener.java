package app.camera.listener;

import android.app.Dialog;

/**
 * "Later" on the rating dialog: closes it.
 */
public class RateLaterListener extends DialogCloseListener {
    public RateLaterListener(CameraSettingsFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }
}
