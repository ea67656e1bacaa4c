/*
 * Handles a click by passing taskId to b_2.a.b, deleting the named file under the app's external
 * "temp" folder, and then dismissing the dialog.
 */
package app.spiral;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.spiral.SpiralStoreActivity;

import blend.common.storage.file.FileUtils;

import java.io.File;

public class DeleteTempOnClickListener implements View.OnClickListener {

    public final SpiralStoreActivity activity;
    public final Dialog dialog;
    public final Context context;
    public final String fileName;
    public final int taskId;

    public DeleteTempOnClickListener(SpiralStoreActivity activity, int taskId,  Context context, String fileName, Dialog dialog) {
        this.activity = activity;
        this.taskId = taskId;
        this.context = context;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        d.v.a.a.b_2.a.b(taskId);
        // Failures are swallowed, including a null external files directory, so the dialog is
        // still dismissed when the deletion fails.
        try {
            FileUtils.deleteFile(context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"temp"+File.separator+fileName);
        } catch (Exception e) {
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
