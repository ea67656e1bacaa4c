package app.callbacks;

import android.app.Dialog;

import com.alriDex.BgTypeImageAdapter;
import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;

import app.camera.listener.BitmapUtils;
import blend.network.http.model.Response;

import java.io.File;

/**
 * Download of a two-layer pack: the zip unpacks into the cutout folder as <name>/ with its back
 * and fore images, and is deleted.
 */
public class ZipDownloadCallback extends JpgDownloadCallback {
    public ZipDownloadCallback(BgTypeImageAdapter adapter, String dir, String fileName, int type, int position, Dialog dialog, MarqueeTextView content, NumberProgressBar progressBar) {
        super(adapter, dir, fileName, position, type, dialog, content, progressBar);
    }

    @Override
    public void onSuccess(Response<File> response) {
        try {
            BitmapUtils.unzip(response.body.getAbsolutePath(), destFileDir);
        } catch (Exception e) {
            onError(response);
            return;
        }
        response.body.delete();
        super.onSuccess(response);
    }
}
