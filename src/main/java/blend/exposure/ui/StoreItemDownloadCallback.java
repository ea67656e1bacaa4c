/*
 * Drives a store item download in a dialog. Once the archive arrives it unpacks it into dirPath,
 * reports the images of folder folderName through a local click_bg_store_item broadcast, and
 * closes the store screen. A folder with one file sends that file as the back image with an empty
 * front path; with more files, the first two are split into back and front. Errors, including a
 * failed unzip or an empty folder, run onError, which cancels the task for the list position and
 * deletes the archive, leaving the dialog open with a busy message.
 */
package blend.exposure.ui;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.example.blendexposure.BackgroundStoreActivity;
import com.lzy.okgo.model.Progress;

import app.util.helper.CommonHelpers;
import app.camera.listener.BitmapUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.download.DownloadManager;
import blend.network.http.model.Response;

import java.io.File;

public class StoreItemDownloadCallback extends AbstractCallback {
    public final BackgroundStoreActivity activity;
    public final String dirPath;
    public final String folderName;
    /**
     * Sent on unchanged in the broadcast as bg_store_thumb_path.
     */
    public final String thumbPath;
    public final Dialog dialog;
    public final MarqueeTextView messageView;
    public final int position;
    public final NumberProgressBar progressBar;

    public StoreItemDownloadCallback(BackgroundStoreActivity activity, String url, String destFileDir, String dirPath, String folderName, String thumbPath, Dialog dialog, MarqueeTextView messageView, int position, NumberProgressBar progressBar) {
        super(url, destFileDir);
        this.activity = activity;
        this.dirPath = dirPath;
        this.folderName = folderName;
        this.thumbPath = thumbPath;
        this.dialog = dialog;
        this.messageView = messageView;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        // Only the message, the download task and the partial file are dealt with here; no
        // selection or adapter state is touched.
        this.messageView.setText("The server is busy, please try later");
        DownloadManager.instance.cancel(this.position);
        if (response.body != null) {
            if (response.body.exists()) {
                response.body.delete();
            }
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        // Downloaded shows only when the two sizes are equal; for example 1000 of 1000 bytes shows
        // Downloaded and 999 shows Downloading.
        this.progressBar.setProgress(CommonHelpers.roundedScaledQuotient(progress.currentSize, progress.totalSize, 1.0f, 100.0f));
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
                // A failed unzip or an empty or unreadable folder is handled as a failed
                // download: the message stays in the open dialog and the archive is deleted.
                BitmapUtils.unzip(response.body.getAbsolutePath(), this.dirPath);
                if (response.body != null) {
                    if (response.body.exists()) {
                        response.body.delete();
                    }
                }
                // If the folder does not exist, nothing is broadcast and the activity stays open,
                // but the dialog is still dismissed.
                File file = new File(this.dirPath + File.separator + folderName);
                if(file.exists()) {
                    File[] listFiles = file.listFiles();
                    // With exactly one file, it is used as the back image and the front path is
                    // sent as an empty string.
                    if(listFiles.length == 1) {
                        Intent intent = new Intent("click_bg_store_item");
                        intent.putExtra("bg_store_thumb_path", this.thumbPath);
                        intent.putExtra("bg_store_back_path", listFiles[0].getAbsolutePath());
                        intent.putExtra("bg_store_front_path", "");
                        // The broadcast is sent before finish, while the activity still exists; 0,
                        // 0 turns off the transition animation.
                        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                        this.activity.finish();
                        this.activity.overridePendingTransition(0, 0);
                    } else {
                        // This branch takes two or more files; an empty folder also lands here,
                        // throws at listFiles[0] and ends in onError.
                        Intent intent = new Intent("click_bg_store_item");
                        intent.putExtra("bg_store_thumb_path", this.thumbPath);
                        // File.listFiles gives no order, so the first file is classed by its name.
                        // Only the first two files are used.
                        if(listFiles[0].getName().contains("back")) {
                            intent.putExtra("bg_store_back_path", listFiles[0].getAbsolutePath());
                            intent.putExtra("bg_store_front_path", listFiles[1].getAbsolutePath());
                        } else {
                            intent.putExtra("bg_store_back_path", listFiles[1].getAbsolutePath());
                            intent.putExtra("bg_store_front_path", listFiles[0].getAbsolutePath());
                        }
                        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                        this.activity.finish();
                        this.activity.overridePendingTransition(0, 0);
                    }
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
