package lib.body.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.common.loading.RotateLoading;
import com.bramerel.adjustbody.AdjustLegActivity;

import app.toast.ToastUtils;

/**
 * Shows a tattoo pack's download on its kind: the spinner turns in place of the download icon;
 * a downloaded pack is listed at once while the tattoo tool is open, a failed one shows its icon
 * again.
 */
public class TattooDownloadListener implements TattooDownloader.Listener {
    public final AdjustLegActivity activity;
    public final RotateLoading loading;
    public final ImageView icon;
    public final int kind;

    public TattooDownloadListener(AdjustLegActivity activity, RotateLoading loading, ImageView icon, int kind) {
        this.activity = activity;
        this.loading = loading;
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public void onStart() {
        loading.setVisibility(View.VISIBLE);
        loading.start();
        icon.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        loading.stop();
        loading.setVisibility(View.GONE);
        if (activity.editStep == 4) {
            new TattooKindClickListener(activity, kind).onClick(null);
        }
    }

    @Override
    public void onError() {
        loading.stop();
        loading.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
    }
}
