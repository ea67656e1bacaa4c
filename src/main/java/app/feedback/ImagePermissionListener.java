/*
 * Dialog click handler that asks for READ_MEDIA_IMAGES with request code 1, whichever button was
 * pressed. The answer comes back through the activity's permission-result callback.
 */
package app.feedback;

import android.Manifest;
import android.content.DialogInterface;

import com.feedback.FeedbackMainActivity;

public class ImagePermissionListener implements DialogInterface.OnClickListener {

    public final FeedbackMainActivity activity;

    public ImagePermissionListener(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
    }
}
