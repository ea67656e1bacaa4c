package app.galdarix;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared spinner dialog with a message: show() replaces any open one, dismiss() closes it.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        dialog = null;
    }
}
