package app.camera.listener;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.common.code.util.PermissionUtils;

/**
 * Told when a permission the home screen asked for stays denied. The result listener already
 * handles the denial, so nothing more is done.
 */
public class PermissionFailListener implements PermissionUtils.b {
    public PermissionFailListener(CameraHomePageActivity activity) {
    }

    @Override
    public void a() {
    }
}
