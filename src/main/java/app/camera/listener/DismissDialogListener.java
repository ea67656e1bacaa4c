/*
 * Click listener that dismisses the dialog it was given; the activity reference is stored but the
 * click never reads it.
 */
package app.camera.listener;

import android.app.Dialog;
import android.view.View;

import com.camera.function.main.ui.CoolCameraShowVideoActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final CoolCameraShowVideoActivity activity;
    public final Dialog dialog;

    public DismissDialogListener(CoolCameraShowVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
