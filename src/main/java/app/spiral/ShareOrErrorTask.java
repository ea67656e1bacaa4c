/*
 * Finishes a save on the owning SaveTask's activity. On success it opens the share screen for
 * outputPath with a slide-in animation and frees the result bitmap. On failure it drops the bitmap
 * reference and shows an error toast. Both paths clear saveTask and dismiss the dialog.
 */
package app.spiral;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.spiral.SpiralActivity;

import app.galdarix.ImageUtils;
import app.toast.ToastUtils;

import b.a.b.b.g.h_2;

public class ShareOrErrorTask implements Runnable {

    public final SpiralActivity.SaveTask owner;
    public final Boolean success;

    public ShareOrErrorTask(SpiralActivity.SaveTask owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        // success is unboxed here, so it must not be null.
        if (success) {
            SpiralActivity activity = owner.activity;
            ImageUtils.onAdClosed();
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", activity.outputPath);
            h_2.a(activity.getApplicationContext(), activity.outputPath);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
            try {
                // The bitmap is recycled only if it exists and is not yet recycled, and the field
                // is then nulled so the recycled bitmap is not reached through it.
                if (owner.activity.resultBitmap != null && !owner.activity.resultBitmap.isRecycled()) {
                    owner.activity.resultBitmap.recycle();
                    owner.activity.resultBitmap = null;
                }
            } catch (Exception e) {
            }
        } else {
            owner.activity.resultBitmap = null;
            try {
                ToastUtils.makeText(owner.activity, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
        owner.activity.saveTask = null;
        owner.dialog.dismiss();
    }
}
