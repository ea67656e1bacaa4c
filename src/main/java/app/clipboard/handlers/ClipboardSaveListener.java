package app.clipboard.handlers;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

import java.io.File;
import java.util.Date;

/**
 * Saves what the screen shows, cut to the photo's rectangle: through the save dialog, or with the
 * stored choice once the dialog was told not to ask again.
 */
public class ClipboardSaveListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardSaveListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickerView.setShowBorder(false);
        activity.stickerView.setShowIcons(false);
        activity.cropRect = activity.imageView.getBitmapRect();
        // The save task needs a path; from Android 10 on it names the gallery folder itself.
        activity.saveName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_"
                + ClipboardActivity.getDateFormat(activity).format(new Date()) + ".jpg").getPath();
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("clipboard_save_dialog_need_show", true)) {
            activity.saveImage();
        } else {
            ClipboardActivity.saveWithDefaults(activity);
        }
    }
}
