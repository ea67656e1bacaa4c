/*
 * Click listener that closes the dialog handed to its constructor each time the view it is
 * attached to is tapped, so any view can act as that dialog's dismiss button.
 */
package app.editimage.listeners;

import android.app.Dialog;
import android.view.View;

import com.edit.imageeditlibrary.editimage.EditImageActivity;

/**
 * 点击后关闭弹窗的监听器。
 */
public class DismissDialogListener implements View.OnClickListener {
    private final EditImageActivity activity;
    private final Dialog dialog;

    public DismissDialogListener(EditImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
