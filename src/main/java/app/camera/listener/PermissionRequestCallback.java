/*
 * Permission callback for the home page activity. It shows nothing to the user and answers every
 * call by casting the callback to h_2 and calling a(true); a callback of another type throws
 * ClassCastException.
 */
package app.camera.listener;

import androidx.annotation.NonNull;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.common.code.util.PermissionUtils;
import com.common.code.util.UtilsTransActivity;

public class PermissionRequestCallback implements PermissionUtils.c_2 {
    public final CameraHomePageActivity activity;

    public PermissionRequestCallback(CameraHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull UtilsTransActivity utilsTransActivity, @NonNull PermissionUtils.c_2.a callback) {
        ((d.h.a.b.h_2) callback).a(true);
    }
}
