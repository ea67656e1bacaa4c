/*
 * Download callback for a spiral pack from the store. Progress updates drive the progress bar and
 * status text. A successful response is unzipped into extractDir, and the files in its folderName
 * subfolder are broadcast locally under "click_spiral_store_item" as thumb, back and front paths;
 * the store activity then finishes. Failures and unzip or read errors show a busy message, pass
 * taskId to b_2.a.b and delete the downloaded file.
 */
package app.spiral;

import android.app.Dialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.spiral.SpiralStoreActivity;

import app.camera.listener.CameraUtils;
import app.util.helper.CommonHelpers;

import d.v.a.d.c_2;

import java.io.File;

public class SpiralDownloadCallback extends c_2 {

    public final SpiralStoreActivity activity;
    /**
     * Directory the archive is unzipped into; folderName names the subfolder expected inside it
     * that holds the model files.
     */
    public final String extractDir;
    public final String folderName;
    public final String thumbPath;
    public final MarqueeTextView statusText;
    public final int taskId;
    public final NumberProgressBar progressBar;
    public final Dialog dialog;

    public SpiralDownloadCallback(SpiralStoreActivity activity, String fileName, String path, String extractDir, String folderName, String thumbPath, Dialog dialog, MarqueeTextView statusText, int taskId, NumberProgressBar progressBar) {
        super(fileName, path);
        this.activity = activity;
        this.extractDir = extractDir;
        this.folderName = folderName;
        this.thumbPath = thumbPath;
        this.dialog = dialog;
        this.statusText = statusText;
        this.taskId = taskId;
        this.progressBar = progressBar;
    }

    @Override
    public void a(d.v.a.h.a<File> response) {
        // Runs the base class's failure handling before setting the message and deleting the file.
        super.a(response);
        statusText.setText("The server is busy, please try later");
        d.v.a.a.b_2.a.b(taskId);
        File f = response.a;
        // The response may carry no file, or one that is already gone, so both are checked before
        // deleting.
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    @Override
    public void b(d.v.a.h.a<File> response) {
        // Only a response whose b() is true is unpacked; any other response leaves the dialog
        // open. A pack that fails to unpack or holds no readable file is handled as a failed
        // download: the busy message stays in the open dialog and the archive is deleted.
        if (response.b()) {
            try {
                CameraUtils.unzip(response.a.getAbsolutePath(), extractDir);
                // The archive is deleted only once it is unzipped; if unzip throws, the catch path
                // deletes it through a().
                File f = response.a;
                if (f != null && f.exists()) {
                    f.delete();
                }
                File folder = new File(extractDir + File.separator + folderName);
                // If the subfolder is missing, nothing is broadcast and the activity stays open,
                // but the dialog below is still dismissed.
                if (folder.exists()) {
                    // listFiles returns no set order, so back and front are told apart by name. A
                    // single file is a back-only spiral sent with an empty front path, and any
                    // files beyond two are ignored. An empty folder throws on model[0].
                    File[] model = folder.listFiles();
                    if (model.length == 1) {
                        Intent intent = new Intent("click_spiral_store_item");
                        intent.putExtra("spiral_store_thumb_path", thumbPath);
                        intent.putExtra("spiral_store_back_path", model[0].getAbsolutePath());
                        intent.putExtra("spiral_store_front_path", "");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent("click_spiral_store_item");
                        // Only model[0]'s name is tested: if it lacks "back", model[1] is taken as
                        // back whatever its name.
                        if (model[0].getName().contains("back")) {
                            intent.putExtra("spiral_store_thumb_path", thumbPath);
                            intent.putExtra("spiral_store_back_path", model[0].getAbsolutePath());
                            intent.putExtra("spiral_store_front_path", model[1].getAbsolutePath());
                        } else {
                            intent.putExtra("spiral_store_thumb_path", thumbPath);
                            intent.putExtra("spiral_store_back_path", model[1].getAbsolutePath());
                            intent.putExtra("spiral_store_front_path", model[0].getAbsolutePath());
                        }
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            } catch (Exception e) {
                // Reuses the failure handler, so an unpack error also runs super.a and the b_2.a.b
                // call; the return skips the dismiss below.
                a(response);
                return;
            }
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void c(Progress progress) {
        // Percent for the bar, from CommonHelpers.roundedScaledQuotient with the current and total
        // sizes and the factors 1 and 100.
        int percent = CommonHelpers.roundedScaledQuotient(progress.currentSize, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(percent);
        // Exact equality of the sizes is the only test for completion; any other state, including
        // partial progress, shows "Downloading".
        if (progress.currentSize == progress.totalSize) {
            statusText.setText("Downloaded");
        } else {
            statusText.setText("Downloading");
        }
    }
}
