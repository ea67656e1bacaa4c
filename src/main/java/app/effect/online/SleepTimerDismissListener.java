/*
 * When the adapter's dialog is dismissed, sends the start_sleep_timer action through the app's
 * LocalBroadcastManager, so only receivers in this process that are registered for that action
 * react. The adapter is used only for its context.
 */
package app.effect.online;

import android.content.DialogInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;

import app.util.helper.CommonHelpers;

public class SleepTimerDismissListener implements DialogInterface.OnDismissListener {
    public final CoolOnlineFrameEffectAdapter adapter;

    public SleepTimerDismissListener(CoolOnlineFrameEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonHelpers.broadcastAction("start_sleep_timer", LocalBroadcastManager.getInstance(this.adapter.context));
    }
}
