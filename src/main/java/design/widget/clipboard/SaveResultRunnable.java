/*
 * Reports the result of a clipboard save on the activity. It stops and hides the loading view if
 * there is one, then opens ShareActivity with the saved path or shows the error toast.
 */
package design.widget.clipboard;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.bramerel.clipboard.ClipboardActivity;
import cool.s20.camera.R;

import app.toast.ToastUtils;

/**
 * Runs after a clipboard save: the spinner stops; a saved image opens the share screen, a failed
 * save shows the error toast.
 */
public class SaveResultRunnable implements Runnable {
    public final ClipboardActivity activity;
    public final Boolean success;

    public SaveResultRunnable(ClipboardActivity.SaveImageTask task, Boolean success) {
        this.activity = task.owner;
        this.success = success;
    }

    @Override
    public void run() {
        // The loading view may be absent, so it is only stopped when it is set.
        if (activity.loadingView != null) {
            activity.loadingView.stop();
            activity.loadingView.setVisibility(View.GONE);
        }
        if (success) {
            Intent intent = new Intent(activity, ShareActivity.class);
            // ShareActivity gets the path that getSavedPath returns for this activity.
            intent.putExtra("extra_output", ClipboardActivity.getSavedPath(activity));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
