/*
 * Takes the pending request from PermissionUtils.current and finishes at once if there is none.
 * When a denied permission wants explaining, it runs the request's rationale callback; otherwise
 * it calls h_2's a(true). On the permission result it reports through that request, then finishes.
 */
package com.common.code.util;

import android.app.Activity;
import android.os.Bundle;

import d.h.a.b.h_2;

/**
 * Stands for the permission helper's see-through activity: it asks Android for the permissions
 * of PermissionUtils.current, reports the answer and closes.
 */
public class UtilsTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils utils = PermissionUtils.current;
        if (utils == null) {
            finish();
            return;
        }
        boolean explain = false;
        for (String p : utils.permissions) {
            explain |= !PermissionUtils.isGranted(p) && shouldShowRequestPermissionRationale(p);
        }
        if (explain && utils.requestCallback != null) {
            utils.requestCallback.a(this, new h_2(this, utils));
        } else {
            new h_2(this, utils).a(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils utils = PermissionUtils.current;
        if (utils != null) {
            utils.report(this);
        }
        finish();
    }
}
