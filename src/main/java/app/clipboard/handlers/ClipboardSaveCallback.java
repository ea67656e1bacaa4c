/*
 * Receives the result of a save request from the clipboard editor. An error shows a short error
 * toast, and a failure to show the toast is ignored. On success the chosen source is stored on the
 * activity and saveComposition runs. When justSave is false it first sets
 * clipboard_save_dialog_need_show to false and stores the source's quality name and format in
 * default shared preferences.
 */
package app.clipboard.handlers;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.bramerel.clipboard.ClipboardActivity;

import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

public class ClipboardSaveCallback implements SaveCallback {
    public final ClipboardActivity activity;

    public ClipboardSaveCallback(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        try {
            ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSave(ImageSource source, boolean justSave) {
        if (!justSave) {
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putBoolean("clipboard_save_dialog_need_show", false).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("clipboard_save_quality_without_show_save_dialog", AppUtils.getQualityName(source)).apply();
            PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("clipboard_save_format_without_show_save_dialog", source.format).apply();
        }
        // The source is stored on the activity before saveComposition runs.
        this.activity.imageSource = source;
        this.activity.saveComposition();
    }
}
