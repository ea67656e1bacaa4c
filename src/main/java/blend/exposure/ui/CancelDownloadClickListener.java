/*
 * Cancels a background download from the fragment's dialog. The task for the list position is
 * cancelled, the selection is cleared and the item redrawn. Then the temp folder named folderName
 * under the app's external files directory is deleted and the dialog is closed.
 */
package blend.exposure.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.blendexposure.BackgroundFragment;

import blend.common.storage.file.FileUtils;
import blend.network.http.download.DownloadManager;

import java.io.File;

public class CancelDownloadClickListener implements View.OnClickListener {
    public final BackgroundFragment fragment;
    public final int position;
    public final Context context;
    public final String folderName;
    public final Dialog dialog;

    public CancelDownloadClickListener(BackgroundFragment fragment, int position, Context context, String folderName, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.context = context;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.instance.cancel(this.position);
        this.fragment.selectedPosition = -1;
        this.fragment.adapter.notifyItemChanged(this.position);
        // getExternalFilesDir can return null when shared storage is unavailable. This try lets
        // the dismiss below still run when the delete fails.
        try {
            FileUtils.deleteFile(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator + this.folderName);
        } catch (Exception ignored) {
        }
        try {
            this.dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
