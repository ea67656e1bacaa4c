package d.h.a.b;

import com.common.code.util.PermissionUtils;
import com.common.code.util.UtilsTransActivity;

/**
 * Stands for the permission helper's answer to its rationale step (obfuscated copy): a(true)
 * asks Android for the permissions, a(false) reports them denied and closes.
 */
public class h_2 implements PermissionUtils.c_2.a {
    public final UtilsTransActivity activity;
    public final PermissionUtils utils;

    public h_2(UtilsTransActivity activity, PermissionUtils utils) {
        this.activity = activity;
        this.utils = utils;
    }

    @Override
    public void a(boolean again) {
        if (again) {
            activity.requestPermissions(utils.permissions.toArray(new String[0]), 1);
        } else {
            utils.report(activity);
            activity.finish();
        }
    }
}
