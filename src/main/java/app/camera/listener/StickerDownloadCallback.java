/*
 * Download callback for one sticker pack, bound to its tab row views and its preference key. The
 * progress method fills the bar. The success method unzips the archive into the sticker dir, marks
 * the key downloaded, selects the tab and broadcasts the unpacked folder path. The failure method
 * restores the download icon and clears the key. The key also names the unpacked folder, and both
 * outcomes delete the downloaded archive.
 */
package app.camera.listener;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.ui.CoolMarqueeTextView;
import com.camera.function.main.ui.CoolStickerTabAdapter;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import app.effect.resource.EffectPaths;
import app.util.helper.CommonHelpers;
import cool.s20.camera.R;

import java.io.File;

public class StickerDownloadCallback extends d.v.a.d.c_2 {
    public final CoolStickerTabAdapter adapter;
    public final CoolStickerTabAdapter.TabViewHolder holder;
    public final String prefKey;
    public final int index;
    public final CoolMarqueeTextView textView;
    public final NumberProgressBar progressBar;
    public final long startTime;

    public StickerDownloadCallback(CoolStickerTabAdapter adapter, String url, String filePath,
                                   CoolStickerTabAdapter.TabViewHolder holder, String prefKey, int index,
                                   CoolMarqueeTextView textView, NumberProgressBar progressBar, long startTime) {
        super(url, filePath);
        this.adapter = adapter;
        this.holder = holder;
        this.prefKey = prefKey;
        this.index = index;
        this.textView = textView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    /**
     * Failure path, also called from the success path when unpacking or the steps after it throw.
     * Resetting the key to null puts the tab back in the state where a click starts a fresh
     * download.
     */
    @Override
    public void a(d.v.a.h.a<File> response) {
        super.a(response);
        textView.setText("The server is busy, please try later");
        d.v.a.a.b_2.a.b(index);
        holder.loadingView.setVisibility(View.INVISIBLE);
        holder.loadingView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(prefKey, null).apply();
        File downloadedFile = response.a;
        // The archive is removed on failure too, so a failed download does not stay in storage.
        if (downloadedFile != null && downloadedFile.exists()) {
            downloadedFile.delete();
        }
    }

    @Override
    public void b(d.v.a.h.a<File> response) {
        if (response.b()) {
            try {
                holder.loadingView.setVisibility(View.INVISIBLE);
                holder.loadingView.stop();
                CameraUtils.unzip(response.a.getAbsolutePath(), EffectPaths.getStickerDir());
                // Set to downloaded only after unzip returns. If unzip throws, the pack fails as a
                // failed download does.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(prefKey, "downloaded").apply();
                File downloadedFile = response.a;
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                // Selecting index and refreshing the adapter highlights this tab before the
                // download dialog closes.
                adapter.selectedPosition = index;
                adapter.notifyDataSetChanged();
                adapter.downloadDialog.dismiss();
                // The broadcast path assumes the archive unpacks into a folder named after the
                // key, directly under the sticker dir.
                File file = new File(EffectPaths.getStickerDir() + File.separator + prefKey);
                Intent intent = new Intent("show_online_sticker");
                intent.putExtra("path", file.getAbsolutePath());
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", index).apply();
            } catch (Exception e) {
                a(response);
            }
        }
    }

    @Override
    public void c(Progress progress) {
        // currentSize is converted to a float before the helper combines it with totalSize and the
        // 1 and 100 bounds to give the bar value.
        int roundedScaledQuotient = CommonHelpers.roundedScaledQuotient(((float) progress.currentSize) * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(roundedScaledQuotient);
        // The text changes only when the byte counts match exactly, which also holds when both are
        // zero.
        if (progress.currentSize == progress.totalSize) {
            textView.setText(adapter.context.getResources().getString(R.string.downloaded));
        }
    }
}
