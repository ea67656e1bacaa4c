/*
 * Receives the choice from the save dialog of the double exposure editor and starts the save with
 * the chosen image source.
 */
package blend.exposure.ui;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.example.blendexposure.ExposureChangeActivity;

import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

public class ExposureSaveCallback implements SaveCallback {
    public final ExposureChangeActivity activity;
    public ExposureSaveCallback(ExposureChangeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError() {
        ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSave(ImageSource imageSource, boolean needToShow) {
        // When needToShow is false, the dialog flag is switched off and the chosen quality name
        // and format are written to the default preferences under the keys shown.
        if (!needToShow) {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("doubleexposure_save_dialog_need_show", false).apply();
            String qualityString = AppUtils.getQualityName(imageSource);
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                    .putString("doubleexposure_save_quality_without_show_save_dialog", qualityString)
                    .putString("doubleexposure_save_format_without_show_save_dialog", imageSource.format)
                    .apply();
        }
        // The chosen source is stored on the activity before saveImage is called with that
        // activity; ShareResultRunnable sets it back to null once the save has reported its
        // result.
        activity.selectedImageSource = imageSource;
        ExposureChangeActivity.saveImage(activity);
    }
}
