package app.effect.online;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;

import app.camera.core.main.listener.EffectChangeHandler;
import app.effect.resource.EffectInfo;
import app.util.helper.CommonHelpers;

import java.io.File;

/**
 * Tap on an online effect: not downloaded yet, its download starts with the row's spinner and
 * the dialog (the sleep timer stops meanwhile); downloaded, the row is selected and the effect
 * handed to the listener. A tap while it downloads does nothing.
 */
public class EffectItemClickListener implements View.OnClickListener {
    public final CoolOnlineEffectAdapter adapter;
    public final int position;
    public final CoolOnlineEffectAdapter.EffectViewHolder holder;

    public EffectItemClickListener(CoolOnlineEffectAdapter adapter, int position, CoolOnlineEffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String key = adapter.effectNames[position].replaceFirst("^sticker_", "");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
        String state = preferences.getString(key, null);
        if (state == null) {
            holder.progressLoading.setVisibility(View.VISIBLE);
            holder.progressLoading.start();
            holder.downloadIcon.setVisibility(View.GONE);
            preferences.edit().putString(key, "downloading").apply();
            CoolOnlineEffectAdapter.showDownloadDialog(adapter, holder, position, key);
            CommonHelpers.broadcastAction("stop_sleep_timer", LocalBroadcastManager.getInstance(adapter.context));
        } else if (state.equals("downloaded")) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                File folder = new File(adapter.cacheDir, key);
                ((EffectChangeHandler) adapter.listener).onEffectChanged(new EffectInfo(key, 3, folder.getPath(), key, "effect"));
            }
        }
    }
}
