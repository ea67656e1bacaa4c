package app.camera.util;

import android.content.pm.PackageManager;

/**
 * Checks the camera screen's buttons make before they act.
 */
public class PermissionUtils2 {
    // A value present but empty ("", not null).
    public static boolean isEmptyValue(String value) {
        return value != null && value.isEmpty();
    }

    // state: a PackageManager permission result
    public static boolean isPermissionDenied(int state) {
        return state == PackageManager.PERMISSION_DENIED;
    }
}
