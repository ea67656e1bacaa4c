/*
 * Handles the delete action in a frame item's dialog. It cancels that item's download by position,
 * clears the fragment's selection to -1 and refreshes the list. It then deletes the downloaded
 * file from the PhotoEditor folder in app-specific external storage and dismisses the dialog.
 */
package app.clipboard.handlers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bramerel.clipboard.ClipboardFrameFragment;

import blend.network.http.download.DownloadManager;
import blend.common.storage.file.FileUtils;

import java.io.File;

public class FrameDeleteClickListener implements View.OnClickListener {
    public final ClipboardFrameFragment fragment;
    public final int position;
    public final Context context;
    public final String fileName;
    public final Dialog dialog;

    public FrameDeleteClickListener(ClipboardFrameFragment fragment, int position, Context context, String fileName, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.context = context;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.instance.cancel(this.position);
        this.fragment.selectedPosition = -1;
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
        try {
            // getExternalFilesDir(null) returns null when external storage is unavailable. That
            // exception, like a failed delete, is swallowed, so the dialog is still dismissed
            // below.
            FileUtils.deleteFile(this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + this.fileName);
        } catch (Exception e) {
        }
        try {
            this.dialog.dismiss();
        } catch (Exception e2) {
        }
    }
}
