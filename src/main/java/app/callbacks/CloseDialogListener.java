package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.alriDex.BgTypeImageAdapter;

import blend.network.http.download.DownloadManager;

import java.io.File;

/**
 * Closes the download dialog: the download (tagged with the item's preview) stops and what came
 * of it is deleted, so the item is not taken for cached.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final BgTypeImageAdapter adapter;
    public final Dialog dialog;

    public CloseDialogListener(BgTypeImageAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.instance.cancel(adapter.previewRes);
        // Travel (5) and nature (6) come as .jpg, the other packs as .zip.
        new File(adapter.activity.getExternalFilesDir(null), "cutout" + File.separator + adapter.cacheFileName + (adapter.type > 4 ? ".jpg" : ".zip")).delete();
        dialog.dismiss();
    }
}
