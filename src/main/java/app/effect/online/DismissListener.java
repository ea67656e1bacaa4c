package app.effect.online;

import android.content.DialogInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;

import app.util.helper.CommonHelpers;

/**
 * When an online effect's download dialog closes, the camera screen's sleep timer runs again.
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    public final CoolOnlineEffectAdapter adapter;

    public DismissListener(CoolOnlineEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonHelpers.broadcastAction("start_sleep_timer", LocalBroadcastManager.getInstance(adapter.context));
    }
}
