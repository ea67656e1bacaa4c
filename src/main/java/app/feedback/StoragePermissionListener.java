/*
 * Dialog click handler that asks for READ_EXTERNAL_STORAGE and ignores which button was pressed.
 * It shares request code 1 with the image permission request, so the result callback cannot tell
 * the two apart by code.
 */
package app.feedback;

import android.Manifest;
import android.content.DialogInterface;

import com.feedback.FeedbackMainActivity;

public class StoragePermissionListener implements DialogInterface.OnClickListener {

    public final FeedbackMainActivity activity;

    public StoragePermissionListener(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
