package app.clipboard.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

import app.camera.listener.BitmapUtils;

import java.io.File;

/**
 * Ends the edit flow: the composition, cut to the photo's rectangle, goes back to the editor as
 * the result (extra "file_path" of a PNG), and the screen closes as the editor's back does.
 */
public class ClipboardDoneListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardDoneListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stickerView.setShowBorder(false);
        activity.stickerView.setShowIcons(false);
        RectF rect = activity.imageView.getBitmapRect();
        Bitmap bitmap = BitmapUtils.cropBitmap(BitmapUtils.captureView(activity.container), Math.round(rect.left), Math.round(rect.top), Math.round(rect.width()), Math.round(rect.height()));
        String path = new File(activity.getCacheDir(), "clipboard_result.png").getPath();
        if (BitmapUtils.savePng(bitmap, path)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", path));
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("from_homepage_edit", true).apply();
        activity.finish();
        activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
    }
}
