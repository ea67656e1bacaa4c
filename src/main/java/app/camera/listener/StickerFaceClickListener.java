/*
 * Click handler for the face sticker tab, driven by the face preference, which holds null,
 * downloading or downloaded. A null state starts a download when the network is up. A downloaded
 * state with its folder present selects the tab and passes the folder path to the adapter's
 * listener. Any exception that escapes is swallowed by the outer catch, so a failed click does
 * nothing visible.
 */
package app.camera.listener;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.ui.CoolStickerTabAdapter;

import app.effect.resource.EffectPaths;
import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import cool.s20.camera.R;

import java.io.File;

public class StickerFaceClickListener implements View.OnClickListener {
    public final CoolStickerTabAdapter adapter;
    public final int position;
    public final CoolStickerTabAdapter.TabViewHolder holder;

    public StickerFaceClickListener(CoolStickerTabAdapter adapter, int position, CoolStickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.tabClicked = true;
            String string = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString("face", null);
            File file = new File(EffectPaths.getStickerDir() + File.separator + "face");
            // Anything other than downloaded takes this branch, including downloading. With
            // downloading set the network check still runs, but no new download starts, so
            // repeated taps do not start a second one here.
            if (string == null || !string.equals("downloaded")) {
                if (ImageUtils.isNetworkAvailable(adapter.context)) {
                    if (string == null) {
                        try {
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loadingView.start();
                            holder.downloadIcon.setVisibility(View.GONE);
                            // Marking the state downloading before the download starts makes later
                            // taps skip this start branch.
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("face", "downloading").apply();
                            CoolStickerTabAdapter.startDownload(adapter, holder, position, "face");
                            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("stop_sleep_timer"));
                        } catch (Exception unused) {
                            holder.loadingView.setVisibility(View.INVISIBLE);
                            holder.loadingView.stop();
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            // If starting the download throws, the row and the state go back to
                            // null so the next tap can retry.
                            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("face", null).apply();
                            ToastUtils.makeText(adapter.context, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ToastUtils.makeToast(adapter.context, "No network", Toast.LENGTH_SHORT).show();
                }
            } else if (!file.exists() || !file.isDirectory()) {
                // Marked downloaded but the folder is gone or is not a directory: the selection is
                // cleared and the state reset to null, so the next tap downloads again.
                adapter.selectedPosition = -1;
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("face", null).apply();
                adapter.notifyDataSetChanged();
            } else {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (adapter.listener != null) {
                    ((StickerTabClickListener) adapter.listener).onItemClick(holder.itemView, position, file.getAbsolutePath());
                }
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", 3).apply();
            }
        } catch (Exception e) {
        }
    }
}
