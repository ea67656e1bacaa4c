/*
 * Handles the Later button of the update dialog. It increments the shared counter, saves it as
 * click_later_count so UpdateDialogRunnable disables Later at 3, and dismisses the dialog.
 */
package app.galdarix;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class LaterClickListener implements View.OnClickListener {

    public final UpdateDialogRunnable runnable;
    public final androidx.appcompat.app.AlertDialog dialog;

    public LaterClickListener(UpdateDialogRunnable runnable, AlertDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AdHelper.clickLaterCount++;
        PreferenceManager.getDefaultSharedPreferences(runnable.outer.activity).edit().putInt("click_later_count", AdHelper.clickLaterCount).apply();
        dialog.dismiss();
    }
}
