/*
 * Receives the save dialog's outcome. An error shows a short toast. A chosen ImageSource is stored
 * on the editing activity as saveOption, and then saving starts. When the user opts not to see the
 * dialog next time, the dialog flag, quality name and format are also written to default
 * preferences under keys meant for saving without the dialog.
 */
package app.editimage.listeners;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.EditImageActivity;

import app.toast.ToastUtils;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;
import lib.common.core.utils.helper.AppUtils;

/**
 * 保存对话框的回调处理器。
 * 出错时提示；选定后按需记录保存质量与格式，并开始保存。
 */
public class SaveDialogCallback implements SaveCallback {
    private final EditImageActivity activity;

    public SaveDialogCallback(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // Any exception while building or showing the toast is swallowed, so reporting an error
        // can never throw out of this callback.
        try {
            ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSave(ImageSource source, boolean showNextTime) {
        if (!showNextTime) {
            // Three separate apply() calls are made, each on a fresh editor. The flag that turns
            // the dialog off is written first, then the quality name from AppUtils.getQualityName,
            // then source.format.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit().putBoolean("edit_save_dialog_need_show", false).apply();
            String value = AppUtils.getQualityName(source);
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit().putString("edit_save_quality_without_show_save_dialog", value).apply();
            value = source.format;
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit().putString("edit_save_format_without_show_save_dialog", value).apply();
        }
        // saveOption is assigned before startSave is called, so the chosen source is already on
        // the activity when saving begins.
        activity.saveOption = source;
        EditImageActivity.startSave(activity);
    }
}
