/*
 * Drives one frame download from progress to use. Progress events update a percentage bar and the
 * status text. On success the archive is unpacked next to targetPath and then deleted, and the
 * layout is applied through the activity method that matches the fragment's selected tab. The
 * position is then saved and shown as selected in the list. On error the download is cancelled,
 * the selection cleared, any partial file deleted and the list refreshed. FrameDeleteClickListener
 * clears selectedPosition and refreshes the adapter in the same way.
 */
package app.clipboard.handlers;

import android.app.Dialog;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.bramerel.clipboard.ClipboardFrameFragment;

import app.camera.listener.BitmapUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;
import blend.network.http.download.DownloadManager;
import app.util.helper.CommonHelpers;
import lib.common.core.utils.helper.AppUtils;

import java.io.File;

/**
 * Handles one frame download. It shows progress, unpacks the archive into targetPath, applies it for the
 * selected tab and records the selection.
 */
public class FrameDownloadCallback extends AbstractCallback {
    public final ClipboardFrameFragment fragment;
    public final String targetPath;
    public final int position;
    public final Dialog progressDialog;
    public final MarqueeTextView statusText;
    public final NumberProgressBar progressBar;

    public FrameDownloadCallback(ClipboardFrameFragment fragment, String url, String fileName, String targetPath, int position, Dialog progressDialog, MarqueeTextView statusText, NumberProgressBar progressBar) {
        super(url, fileName);
        this.fragment = fragment;
        this.targetPath = targetPath;
        this.position = position;
        this.progressDialog = progressDialog;
        this.statusText = statusText;
        this.progressBar = progressBar;
    }

    @Override
    public void downloadProgress(Progress progress) {
        this.progressBar.setProgress(CommonHelpers.roundedScaledQuotient(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f));
        // Only exact equality of the two sizes switches the text to Downloaded; every earlier
        // event shows Downloading.
        if (progress.currentSize == progress.totalSize) {
            this.statusText.setText("Downloaded");
        } else {
            this.statusText.setText("Downloading");
        }
    }

    @Override
    public void onSuccess(Response<File> response) {
        if (response.isSuccessful()) {
            try {
                // The archive is unpacked before it is deleted (its entries start with the folder
                // name). If unpacking throws, the catch skips the deletion, the apply and the selection.
                BitmapUtils.unzip(response.body.getAbsolutePath(), new File(this.targetPath).getParent());
                if (response.body != null && response.body.exists()) {
                    response.body.delete();
                }
                if (this.fragment.activity != null) {
                    // Tabs 1 to 4 each pick an apply method. Any other tab applies nothing, but
                    // the position is still saved and selected below.
                    if (this.fragment.selectedTab == 1) {
                        this.fragment.activity.applyFrameLayout(this.position, this.targetPath);
                    } else if (this.fragment.selectedTab == 2) {
                        this.fragment.activity.applyClipLayout(this.position, this.targetPath);
                    } else if (this.fragment.selectedTab == 3) {
                        this.fragment.activity.applyStickerLayout(this.position, this.targetPath);
                    } else if (this.fragment.selectedTab == 4) {
                        this.fragment.activity.applyLayout(this.position, this.targetPath);
                    }
                }
                AppUtils.saveFrameSelection(this.fragment.frameFolder, this.position);
                this.fragment.selectedPosition = this.position;
                if (this.fragment.adapter != null) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            // The progress dialog is dismissed after any successful response, even if unpacking
            // failed. An unsuccessful response leaves it open.
            try {
                this.progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onError(Response<File> response) {
        // The superclass handles the error first. The busy message then set here stays readable,
        // because this path does not dismiss the dialog.
        super.onError(response);
        this.statusText.setText("The server is busy, please try later");
        DownloadManager.instance.cancel(this.position);
        // -1 is the same no-selection value the delete listener sets.
        this.fragment.selectedPosition = -1;
        if (response.body != null && response.body.exists()) {
            response.body.delete();
        }
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
