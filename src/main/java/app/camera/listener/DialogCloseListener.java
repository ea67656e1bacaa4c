/*
 * A click only dismisses the dialog; RateNowListener extends this and acts before dismissing.
 */
package app.camera.listener;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the rating dialog of the settings screen.
 */
public class DialogCloseListener implements View.OnClickListener {
    /**
     * Not read here; RateNowListener uses it to reach the activity for the store page.
     */
    public final CameraSettingsFragment fragment;
    public final Dialog dialog;

    public DialogCloseListener(CameraSettingsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
