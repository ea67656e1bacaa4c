/*
 * Builds and shows a non-cancelable dialog from the dialog_update layout with the server message.
 * It wires Update and Later to listeners that reach targetPkg and the activity through this
 * runnable.
 */
package app.galdarix;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.R;

public class UpdateDialogRunnable implements Runnable {

    public final UpdateCheckCallback outer;
    public final String message;
    public final String targetPkg;

    public UpdateDialogRunnable(UpdateCheckCallback outer, String message, String targetPkg) {
        this.outer = outer;
        this.message = message;
        this.targetPkg = targetPkg;
    }

    @Override
    public void run() {
        int clickLaterCount = PreferenceManager.getDefaultSharedPreferences(outer.activity).getInt("click_later_count", 0);
        View view = View.inflate(outer.activity, R.layout.dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);
        builder.setCancelable(false);
        builder.setView(view);
        TextView update, later, content;
        content = view.findViewById(R.id.content);
        update = view.findViewById(R.id.update);
        later = view.findViewById(R.id.later);
        content.setText(message);
        // Only a saved count of exactly 3 greys out and disables Later; since the dialog cannot be
        // cancelled, Update is then its only active button.
        if (clickLaterCount == 3) {
            later.setTextColor(0xFF999999);
            later.setEnabled(false);
        }
        final AlertDialog dialog = builder.create();
        update.setOnClickListener(new UpdateClickListener(this, dialog));
        later.setOnClickListener(new LaterClickListener(this, dialog));
        // Any exception from show is caught and ignored, so no dialog appears and nothing is
        // reported.
        try {
            dialog.show();
        } catch (Exception ignored) {

        }
    }
}
