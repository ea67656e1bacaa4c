/*
 * Save callback that stores the chosen format and size on the activity and leaves the save itself
 * to scaleAndSave.
 */
package lib.body.adjust;

import android.widget.Toast;

import com.bramerel.adjustbody.AdjustLegActivity;

import app.toast.ToastUtils;
import lib.base.common.save.ImageSource;
import lib.base.common.save.SaveCallback;

public class StoredSaveCallback implements SaveCallback {
    public final AdjustLegActivity activity;

    public StoredSaveCallback(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // SaveDialog calls this when no valid size is checked.
        ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSave(ImageSource source, boolean showNextTime) {
        // The choice must be on the activity before scaleAndSave runs, because the activity is the
        // only thing that call is given.
        activity.imageSource = source;
        AdjustLegActivity.scaleAndSave(activity);
    }
}
