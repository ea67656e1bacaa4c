/*
 * Reacts to permission results for the home page activity. Granted results are ignored. On denial
 * it acts only when some permission was denied forever, and then opens the app settings screen. If
 * opening settings throws, it falls back to a short toast that gives the settings path.
 */
package app.camera.listener;

import android.widget.Toast;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.common.code.util.PermissionUtils;

import app.toast.ToastUtils;

import java.util.List;

public class PermissionResultListener implements PermissionUtils.a {
    public final CameraHomePageActivity activity;

    public PermissionResultListener(CameraHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<String> permissionsGranted) {
        // Empty implementation
    }

    @Override
    public void b(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
        if (!permissionsDeniedForever.isEmpty()) {
            try {
                CameraUtils.openAppSettings();
            } catch (Exception e) {
                try {
                    ToastUtils.makeToast(activity, "Go to Settings>Apps>Cool S24 Cam>Permissions to allow storage permission", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                    // Ignore
                }
            }
        }
    }
}
