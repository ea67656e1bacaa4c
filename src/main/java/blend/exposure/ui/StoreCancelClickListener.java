/*
 * Cancels a download started from the background store. The task for the list position is
 * cancelled, the temp folder named folderName in the app's external files directory is deleted,
 * and the dialog is closed. No selection or adapter is touched.
 */
package blend.exposure.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.blendexposure.BackgroundStoreActivity;

import blend.common.storage.file.FileUtils;
import blend.network.http.download.DownloadManager;

import java.io.File;

public class StoreCancelClickListener implements View.OnClickListener {
    public final BackgroundStoreActivity activity;
    public final int position;
    public final Context context;
    public final Dialog dialog;
    public final String folderName;

    public StoreCancelClickListener(BackgroundStoreActivity activity, int position, Context context, String folderName, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.instance.cancel(this.position);
        try {
            // Each step has its own try, so a failed delete, for example when getExternalFilesDir
            // returns null, still lets the dialog close.
            FileUtils.deleteFile(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator + this.folderName);
        } catch (Exception ignored) {
        }
        try {
            this.dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
