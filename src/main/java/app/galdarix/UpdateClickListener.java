/*
 * Handles the Update button: it dismisses the dialog, then opens the store page for the runnable's
 * targetPkg using the callback's activity.
 */
package app.galdarix;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import lib.common.core.utils.helper.AppUtils;

public class UpdateClickListener implements View.OnClickListener {

    public final UpdateDialogRunnable runnable;
    public final androidx.appcompat.app.AlertDialog dialog;

    public UpdateClickListener(UpdateDialogRunnable runnable, AlertDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppUtils.openStorePage(runnable.outer.activity, runnable.targetPkg);
    }
}
