/*
 * Reports how saving the exposure image went. On success it opens ShareActivity with the output
 * file path and asks the media scanner to index that file; otherwise it shows an error toast. In
 * both cases the activity's selectedImageSource is cleared, which ends the save that
 * ExposureSaveCallback started.
 */
package blend.exposure.ui;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.example.blendexposure.ExposureChangeActivity;

import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

public class ShareResultRunnable implements Runnable{
    public final ExposureChangeActivity.ShareHolder owner;
    public final Boolean success;

    public ShareResultRunnable(ExposureChangeActivity.ShareHolder owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }
    @Override
    public void run() {
        if (this.success) {
            Intent intent = new Intent(owner.activity, ShareActivity.class);
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", owner.activity.outputFilePath);
            owner.activity.startActivity(intent);
            owner.activity.overridePendingTransition(R.anim.activity_in, 0);
            AppUtils.scanMediaFile(owner.activity.getApplicationContext(), owner.activity.outputFilePath);
        } else {
            ToastUtils.makeText(owner.activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
        owner.activity.selectedImageSource = null;
    }
}
