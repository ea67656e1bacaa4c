/*
 * Runnable that finishes a save task. On success it opens the share screen for the saved file, has
 * the media scanner index the file and recycles the result bitmap. On failure it clears the bitmap
 * reference and shows an error toast. Both paths then clear saveResult and dismiss the task's
 * progress dialog.
 */
package alridex.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.alriDex.AlriDexActivity;

import alridex.R;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

public class ShareResultTask implements Runnable {
    public final AlriDexActivity.SaveTask owner;
    public final Boolean success;

    public ShareResultTask(AlriDexActivity.SaveTask owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        // success is a boxed Boolean, so a null value throws a NullPointerException when it is
        // unboxed here.
        if (success) {
            //saved, now share
            AlriDexActivity activity = owner.funnyActivity;
            Intent intent = new Intent(activity, ShareActivity.class);
            // The share screen receives the saved file path through extra_output, with
            // enter_from_camera set to false.
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", activity.savePath);
            AppUtils.scanMediaFile(activity.getApplicationContext(), activity.savePath);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
            try {
                if (owner.funnyActivity.resultBitmap != null && !owner.funnyActivity.resultBitmap.isRecycled()) {
                    // The bitmap is recycled only after the share screen has been started with the
                    // file path, not the bitmap. The reference is then set to null so later code
                    // cannot reach a recycled bitmap.
                    owner.funnyActivity.resultBitmap.recycle();
                    owner.funnyActivity.resultBitmap = null;
                }
            } catch (Exception ex) {
            }

        } else {
            owner.funnyActivity.resultBitmap = null;
            try {
                ToastUtils.makeText(owner.funnyActivity, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }

        //dismiss progress dialog
        owner.funnyActivity.saveResult = null;
        // Dismissed last in both paths, after the UI work above has been issued.
        owner.progressDialog.dismiss();
    }
}
