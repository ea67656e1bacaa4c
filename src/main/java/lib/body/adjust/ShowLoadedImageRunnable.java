/*
 * Shows the picture a LoadImageTask produced, taking the activity from the task's owner.
 */
package lib.body.adjust;

import android.graphics.Bitmap;

import com.bramerel.adjustbody.AdjustLegActivity;

public class ShowLoadedImageRunnable extends ShowSharedImageRunnable {
    public ShowLoadedImageRunnable(AdjustLegActivity.LoadImageTask task, Bitmap result) {
        super(task.owner, result);
    }
}
