package app.galdarix;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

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
        AppUtils.openAppStore(runnable.outer.activity, runnable.targetPkg);
    }
}
