/*
 * Handles a background archive download started from BackgroundFragment's list. While bytes arrive
 * it drives the progress bar and the message in a dialog. On success it unpacks the archive into
 * dirPath, deletes it, marks the item as selected and loads the first file of the unpacked folder
 * as the preview and exposure bitmap. Failures, including a failed unzip or decode, go through
 * onError, which cancels the task for the list position, clears the selection and deletes any
 * partial file. The fragment's adapter is refreshed in both paths so the item's row redraws.
 */
package blend.exposure.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.example.blendexposure.BackgroundFragment;
import com.example.blendexposure.DoubleExposureActivity;
import com.lzy.okgo.model.Progress;

import app.util.helper.CommonHelpers;
import app.camera.listener.BitmapUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.download.DownloadManager;
import blend.network.http.model.Response;

import java.io.File;

public class BackgroundDownloadCallback extends AbstractCallback {
    public final BackgroundFragment fragment;
    public final String dirPath;
    public final String folderName;
    public final Dialog dialog;
    public final MarqueeTextView messageView;
    /**
     * List position of the item in the fragment's adapter; it is also the key given to
     * DownloadManager.cancel.
     */
    public final int position;
    public final NumberProgressBar progressBar;

    /**
     * url and destFileDir go to the base callback; dirPath is where the archive is unpacked and
     * folderName is the folder inside it whose first file becomes the preview.
     */
    public BackgroundDownloadCallback(BackgroundFragment fragment, String url, String destFileDir, String dirPath, int position, String folderName, Dialog dialog, MarqueeTextView messageView, NumberProgressBar progressBar) {
        super(url, destFileDir);
        this.fragment = fragment;
        this.dirPath = dirPath;
        this.position = position;
        this.folderName = folderName;
        this.dialog = dialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        // The dialog is left open so this message stays visible; only a successful onSuccess
        // dismisses it.
        this.messageView.setText("The server is busy, please try later");
        // cancel takes the list position, the same key the cancel click listeners pass.
        DownloadManager.instance.cancel(this.position);
        // Setting -1 undoes the selection that onSuccess sets to this position before loading the
        // preview.
        this.fragment.selectedPosition = -1;
        // The body may be null when no file was written; otherwise the partial archive is removed
        // from disk.
        if (response.body != null) {
            if (response.body.exists()) {
                response.body.delete();
            }
        }
        this.fragment.adapter.notifyItemChanged(this.position);
    }

    @Override
    public void downloadProgress(Progress progress) {
        this.progressBar.setProgress(CommonHelpers.roundedScaledQuotient(progress.currentSize, progress.totalSize, 1.0f, 100.0f));
        // Downloaded shows only when the two sizes are exactly equal; for example 400 of 1000
        // bytes still shows Downloading.
        if (progress.currentSize == progress.totalSize) {
            this.messageView.setText("Downloaded");
        } else {
            this.messageView.setText("Downloading");
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        if (response.isSuccessful()) {
            try {
                // A failed unzip or preview is handled as a failed download: the message stays in
                // the open dialog, the selection is cleared and the archive deleted.
                BitmapUtils.unzip(response.body.getAbsolutePath(), this.dirPath);
                if (response.body != null) {
                    if (response.body.exists()) {
                        response.body.delete();
                    }
                }
                // The selection is set before the preview loads; a failed decode clears it again.
                this.fragment.selectedPosition = this.position;
                this.fragment.adapter.notifyDataSetChanged();
                // The unpacked images are looked for in dirPath/folderName; if that folder is
                // missing, no preview is loaded, but the dialog is still dismissed.
                File file = new File(this.dirPath + File.separator + folderName);
                if (file.exists()) {
                    File[] listFiles = file.listFiles();
                    // listFiles gives no order, so which file counts as first depends on the file
                    // system. An empty folder throws here, and an unreadable file makes decodeFile
                    // return null, which fails on the next lines; both end in onError.
                    this.fragment.previewBitmap = BitmapFactory.decodeFile(listFiles[0].getAbsolutePath());
                    this.fragment.renderer.setIsMultiRes(false);
                    // The renderer and the activity's static exposureBitmap both get a bitmap made
                    // from the decoded preview, so the editor draws the newly downloaded
                    // background.
                    this.fragment.renderer.setDstBitmap(Bitmap.createBitmap(this.fragment.previewBitmap));
                    DoubleExposureActivity.exposureBitmap = Bitmap.createBitmap(this.fragment.previewBitmap);
                    // The broadcast goes out only inside the folder check, after the preview has
                    // been set.
                    LocalBroadcastManager.getInstance(this.fragment.context).sendBroadcast(new Intent("change_bg_icon"));
                }
            } catch (Exception ignored) {
                onError(response);
                return;
            }
            // The dismiss has its own try, so a dialog already gone is ignored.
            try {
                this.dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
