/*
 * The download library calls downloadProgress while bytes arrive, then onSuccess or onError with
 * the file. All three work on the views and adapter fields captured at construction. The
 * preference under effectKey tracks the effect: onSuccess writes "downloaded", which a later tap
 * reads to select the effect without downloading again, and onError clears it. Both re-bind the
 * list, but only onSuccess dismisses the dialog; onError leaves it open showing a message.
 */
package app.effect.online;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;
import com.camera.function.main.ui.CoolMarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import cool.s20.camera.R;

import app.camera.core.main.listener.EffectChangeHandler;
import app.effect.resource.EffectFileUtils;
import app.effect.resource.EffectInfo;
import app.util.helper.CommonHelpers;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.download.DownloadManager;
import blend.network.http.model.Response;

import java.io.File;

/**
 * Download of one online effect: the percentage goes to the dialog's bar; the zip is unpacked
 * into the online effect folder, the row selected and the effect handed to the listener; a
 * failure puts the row back to its download icon.
 */
public class DownloadCallback extends AbstractCallback {
    public final CoolOnlineEffectAdapter adapter;
    public final CoolOnlineEffectAdapter.EffectViewHolder holder;
    public final String effectKey;
    public final int position;
    public final CoolMarqueeTextView statusText;
    public final NumberProgressBar progressBar;

    public DownloadCallback(CoolOnlineEffectAdapter adapter, String destDir, String fileName,
                            CoolOnlineEffectAdapter.EffectViewHolder holder, String effectKey, int position,
                            CoolMarqueeTextView statusText, NumberProgressBar progressBar, long startTime) {
        // destDir and fileName go to the base callback; only the remaining arguments are stored
        // here.
        super(destDir, fileName);
        this.adapter = adapter;
        this.holder = holder;
        this.effectKey = effectKey;
        this.position = position;
        this.statusText = statusText;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(Response<File> response) {
        statusText.setText("The server is busy, please try later");
        // The download is cancelled by list position, the same id that CloseClickListener uses.
        DownloadManager.instance.cancel(position);
        holder.progressLoading.setVisibility(View.GONE);
        holder.progressLoading.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(effectKey, null).apply();
        // Any partial file that came back is removed.
        if (response.body != null) {
            response.body.delete();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Response<File> response) {
        holder.progressLoading.setVisibility(View.GONE);
        holder.progressLoading.stop();
        // The zip is unpacked from its saved path before that file is deleted below.
        EffectFileUtils.extractFileZip(adapter.context, response.body.getAbsolutePath());
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(effectKey, "downloaded").apply();
        response.body.delete();
        // The new row becomes the selected one. The listener gets an EffectInfo pointing at the
        // effect's folder in the adapter's cache directory, the same value a tap on a downloaded
        // row produces.
        adapter.selectedPosition = position;
        if (adapter.listener != null) {
            File folder = new File(adapter.cacheDir, effectKey);
            ((EffectChangeHandler) adapter.listener).onEffectChanged(new EffectInfo(effectKey, 3, folder.getPath(), effectKey, "effect"));
        }
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
    }

    @Override
    public void downloadProgress(Progress progress) {
        // Current and total byte counts, with a scale of 1 to 100, go through the helper to set
        // the bar's value.
        progressBar.setProgress(CommonHelpers.roundedScaledQuotient(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f));
        // Once every byte has arrived, the status text switches to the downloaded string.
        if (progress.currentSize == progress.totalSize) {
            statusText.setText(adapter.context.getResources().getString(R.string.downloaded));
        }
    }
}
