package app.effect.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;

import app.camera.core.main.listener.EffectChangeHandler;
import app.effect.resource.EffectInfo;
import app.util.helper.CommonHelpers;

import java.io.File;

/**
 * Tap on an online frame or scene: not downloaded yet, its download starts with the row's
 * spinner and the dialog (the sleep timer stops meanwhile); downloaded, the row is selected and
 * the frame handed to the listener. A tap while it downloads does nothing.
 */
public class FrameItemClickListener implements View.OnClickListener {
    public final CoolOnlineFrameEffectAdapter adapter;
    public final int position;
    public final CoolOnlineFrameEffectAdapter.EffectViewHolder holder;

    public FrameItemClickListener(CoolOnlineFrameEffectAdapter adapter, int position, CoolOnlineFrameEffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String key = adapter.frameNames[position];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        String state = preferences.getString(key, null);
        if (state == null) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.start();
            holder.downloadIcon.setVisibility(View.GONE);
            preferences.edit().putString(key, "downloading").apply();
            CoolOnlineFrameEffectAdapter.showDownloadDialog(adapter, holder, position, key);
            CommonHelpers.broadcastAction("stop_sleep_timer", LocalBroadcastManager.getInstance(adapter.context));
        } else if (state.equals("downloaded")) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (adapter.effectChangeListener != null) {
                File folder = new File(adapter.cacheDir, key);
                ((EffectChangeHandler) adapter.effectChangeListener).onEffectChanged(new EffectInfo(key, 3, folder.getPath(), key, "effect"));
            }
        }
    }
}
