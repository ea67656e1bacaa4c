/*
 * Receives the network layer's events for one online effect download and keeps the adapter row,
 * the dialog and the preferences in step with them. Progress updates move the bar. An error undoes
 * the download and resets the row. A successful response unpacks the zip into the online effect
 * folder, marks the effect as downloaded, selects it and hands it to the adapter's effect change
 * listener. The adapter, row holder, preference key and position are the same ones
 * CancelDownloadListener uses to undo this state on a user cancel.
 */
package app.effect.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;
import com.camera.function.main.ui.CoolMarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import cool.s20.camera.R;

import app.effect.resource.EffectFileUtils;
import app.effect.resource.EffectInfo;
import app.camera.core.main.listener.EffectChangeHandler;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.download.DownloadManager;
import blend.network.http.model.Response;
import app.util.helper.CommonHelpers;

import java.io.File;

public class EffectDownloadCallback extends AbstractCallback {
    public final CoolOnlineFrameEffectAdapter adapter;
    public final CoolOnlineFrameEffectAdapter.EffectViewHolder holder;
    public final String effectKey;
    public final int position;
    public final CoolMarqueeTextView statusText;
    public final NumberProgressBar progressBar;
    public final long startTime;

    public EffectDownloadCallback(CoolOnlineFrameEffectAdapter adapter, String key, String id,
                                  CoolOnlineFrameEffectAdapter.EffectViewHolder holder, String effectKey, int position,
                                  CoolMarqueeTextView statusText, NumberProgressBar progressBar, long startTime) {
        super(key, id);
        this.adapter = adapter;
        this.holder = holder;
        this.effectKey = effectKey;
        this.position = position;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        this.statusText.setText("The server is busy, please try later");
        DownloadManager.instance.cancel(this.position);
        // The row goes back to its idle look, with the download icon shown.
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stop();
        this.holder.downloadIcon.setVisibility(View.VISIBLE);
        this.holder.redPoint.setVisibility(View.GONE);
        // Putting null removes the key, so the effect reads as not downloaded again.
        PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString(this.effectKey, null).apply();
        // Any partly written file is removed from disk.
        File downfile = response.body;
        if (downfile != null && downfile.exists()) {
            downfile.delete();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Response<File> response) {
        if (response.isSuccessful()) {
            this.holder.loadingView.setVisibility(View.GONE);
            this.holder.loadingView.stop();
            // Extraction must come before the delete below, because it reads the downloaded zip
            // file.
            EffectFileUtils.extractFileZip(this.adapter.context, response.body.getAbsolutePath());
            PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString(this.effectKey, "downloaded").apply();
            File downfile = response.body;
            if (downfile != null && downfile.exists()) {
                downfile.delete();
            }
            // The effect folder is built from the adapter's cacheDir and the effect key.
            File extFolder = new File(this.adapter.cacheDir + File.separator + this.effectKey);
            // This is set before notifyDataSetChanged below so the redraw sees the new selection.
            this.adapter.selectedPosition = this.position;
            EffectInfo effectInfo = new EffectInfo(this.effectKey, 3, extFolder.getPath(), this.effectKey, "effect");
            CoolOnlineFrameEffectAdapter.OnEffectChangeListener listener = this.adapter.effectChangeListener;
            if (listener != null) {
                ((EffectChangeHandler) listener).onEffectChanged(effectInfo);
            }
            this.adapter.notifyDataSetChanged();
            // The dialog closes only after a successful response; an unsuccessful one changes
            // nothing here.
            this.adapter.downloadDialog.dismiss();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        // The byte counts are scaled into the integer value the progress bar shows.
        int downloadPercent = CommonHelpers.roundedScaledQuotient(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        this.progressBar.setProgress(downloadPercent);
        // Once the byte counts match, the status switches to the downloaded text; onSuccess does
        // the rest.
        if (progress.currentSize == progress.totalSize) {
            this.statusText.setText(this.adapter.context.getResources().getString(R.string.downloaded));
        }
    }
}
