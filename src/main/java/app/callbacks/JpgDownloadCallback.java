package app.callbacks;

import android.app.Dialog;

import com.alriDex.BgTypeImageAdapter;
import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;

import java.io.File;

/**
 * Download of one pack background into the cutout folder, shown in the download dialog. Once it
 * is there the item is picked again, now from the folder, and the dialog closes. On error the
 * partial file is deleted and the dialog says so until it is closed.
 */
public class JpgDownloadCallback extends AbstractCallback {
    public final BgTypeImageAdapter adapter;
    public final int position;
    public final int type;
    public final Dialog dialog;
    public final MarqueeTextView content;
    public final NumberProgressBar progressBar;

    public JpgDownloadCallback(BgTypeImageAdapter adapter, String dir, String fileName, int position, int type, Dialog dialog, MarqueeTextView content, NumberProgressBar progressBar) {
        super(dir, fileName);
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.dialog = dialog;
        this.content = content;
        this.progressBar = progressBar;
    }

    @Override
    public void downloadProgress(Progress progress) {
        progressBar.setProgress(progress.totalSize > 0 ? (int) (progress.currentSize * 100 / progress.totalSize) : 0);
        content.setText(progress.currentSize == progress.totalSize ? "Downloaded" : "Downloading");
    }

    @Override
    public void onSuccess(Response<File> response) {
        try {
            BgTypeImageAdapter.selectItem(adapter, type, position);
        } catch (Exception e) {
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Response<File> response) {
        content.setText("The server is busy, please try later");
        if (response.body != null) {
            response.body.delete();
        }
    }
}
