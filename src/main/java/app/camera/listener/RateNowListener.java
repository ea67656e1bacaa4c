package app.camera.listener;

import android.app.Dialog;
import android.view.View;

import lib.common.core.utils.helper.AppUtils;

/**
 * "Rate" on the rating dialog: opens the app's store page and closes the dialog.
 */
public class RateNowListener extends DialogCloseListener {
    public RateNowListener(CameraSettingsFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStorePage(fragment.getActivity(), fragment.getActivity().getPackageName());
        dialog.dismiss();
    }
}
