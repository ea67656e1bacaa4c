package app.clipboard.handlers;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bramerel.clipboard.ClipboardActivity;

/**
 * Adds another photo as a sticker: the home screen opens its picker, which leaves the path in
 * clipboard_add_photo_path for onResume. Without the home screen, the gallery answers request 18.
 */
public class ClipboardAddListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardAddListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("clipboard_add_photo"))) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 18);
        }
    }
}
