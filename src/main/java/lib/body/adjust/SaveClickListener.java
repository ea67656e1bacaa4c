package lib.body.adjust;

import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// Saves the photo: through the save dialog, or with the stored choices once it is not to be shown.
public class SaveClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public SaveClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.originalBitmap == null) {
            return;
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("adjustbody_save_dialog_need_show", true)) {
            activity.showSaveDialog();
        } else {
            AdjustLegActivity.saveWithStoredOptions(activity);
        }
    }
}
