/*
 * Handles the cancel click in the adapter's download dialog. It closes the dialog, cancels the
 * running download and resets the row to its idle look with the download icon shown. It then
 * removes the effect's key from the default shared preferences, where EffectDownloadCallback
 * writes "downloaded" on success, and refreshes the list.
 */
package app.effect.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;

import blend.network.http.download.DownloadManager;

public class CancelDownloadListener implements View.OnClickListener {
    public final CoolOnlineFrameEffectAdapter adapter;
    public final int position;
    public final CoolOnlineFrameEffectAdapter.EffectViewHolder holder;
    public final String effectKey;

    public CancelDownloadListener(CoolOnlineFrameEffectAdapter adapter, int position,
                                  CoolOnlineFrameEffectAdapter.EffectViewHolder holder, String effectKey) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.effectKey = effectKey;
    }

    @Override
    public void onClick(View v) {
        this.adapter.downloadDialog.dismiss();
        // The adapter position is the task key here, the same value EffectDownloadCallback.onError
        // passes to cancel.
        DownloadManager.instance.cancel(this.position);
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stop();
        this.holder.downloadIcon.setVisibility(View.VISIBLE);
        this.holder.redPoint.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString(this.effectKey, null).apply();
        this.adapter.notifyDataSetChanged();
    }
}
