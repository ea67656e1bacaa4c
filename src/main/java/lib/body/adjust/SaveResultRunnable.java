/*
 * Runs with the save task's Boolean result. On success the file at outputPath is scanned and the
 * share screen is opened with that path; otherwise an error toast is shown.
 */
package lib.body.adjust;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.bramerel.adjustbody.AdjustLegActivity;

import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

// A saved photo is made known to the gallery and opened on the share screen.
public class SaveResultRunnable implements Runnable {
    public final AdjustLegActivity.SaveImageTask task;
    public final Boolean result;

    public SaveResultRunnable(AdjustLegActivity.SaveImageTask task, Boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        AdjustLegActivity activity = task.owner;
        if (result) {
            AppUtils.scanMediaFile(activity.getApplicationContext(), activity.outputPath);
            Intent intent = new Intent(activity, ShareActivity.class);
            // The path goes under the key extra_output, the key the share screen receives it by.
            intent.putExtra("extra_output", activity.outputPath);
            activity.startActivity(intent);
            // Passing 0 for the exit animation means the current screen leaves without a
            // transition of its own.
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
