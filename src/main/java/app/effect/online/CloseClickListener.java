/*
 * Each row builds one with the adapter, the row's position, its view holder and the effect's
 * preference key. onClick dismisses the adapter's shared dialog, cancels the download by position
 * and undoes the spinner and the "downloading" state that EffectItemClickListener set up.
 */
package app.effect.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;

import blend.network.http.download.DownloadManager;

/**
 * Close button of an online effect's download dialog: stops that download and puts the row back
 * to its download icon.
 */
public class CloseClickListener implements View.OnClickListener {
    public final CoolOnlineEffectAdapter adapter;
    public final int position;
    public final CoolOnlineEffectAdapter.EffectViewHolder holder;
    public final String effectKey;

    public CloseClickListener(CoolOnlineEffectAdapter adapter, int position, CoolOnlineEffectAdapter.EffectViewHolder holder, String effectKey) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.effectKey = effectKey;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        DownloadManager.instance.cancel(position);
        holder.progressLoading.setVisibility(View.GONE);
        holder.progressLoading.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        // Storing null removes the key, so the next tap finds no state and starts a fresh
        // download.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(effectKey, null).apply();
        // Redraws every row so this one is bound again with its download icon.
        adapter.notifyDataSetChanged();
    }
}
