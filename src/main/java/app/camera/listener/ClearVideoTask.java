/*
 * Deletes the video at the activity's videoPath from the media store and from disk, then closes
 * the viewing screen. AsyncTask runs onPreExecute on the UI thread to show an exit progress
 * dialog. It runs doInBackground on a worker thread for the deletion, and onPostExecute back on
 * the UI thread to dismiss the dialog and finish the activity. The activity is finished whether
 * the file existed or not.
 */
package app.camera.listener;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.camera.function.main.ui.CoolCameraShowVideoActivity;

import app.galdarix.ProgressDialogHelper;
import cool.s20.camera.R;
import lib.common.core.utils.helper.AppUtils;

import java.io.File;

public class ClearVideoTask extends AsyncTask<Void, Void, Void> {
    public final CoolCameraShowVideoActivity activity;

    public ClearVideoTask(CoolCameraShowVideoActivity activity) {
        this.activity = activity;
    }

    private void deleteVideo(Void[] params) {
        // Locking the activity class serializes this deletion with any other code that locks the
        // same class, so two such tasks never delete at the same time.
        synchronized (CoolCameraShowVideoActivity.class) {
            Cursor cursor = null;
            try {
                File file = new File(activity.videoPath);
                // A missing file skips all media store work, and the task still finishes the
                // activity afterwards.
                if (file.exists()) {
                    String[] projection = {"_id", "_data"};
                    ContentResolver contentResolver = activity.getApplicationContext().getContentResolver();
                    // Every external video row is fetched and scanned in Java. A row matches only
                    // when its _data equals file.getPath() exactly, character for character.
                    cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (true) {
                            if (!cursor.moveToNext()) {
                                break;
                            }
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            if (data != null && data.equals(file.getPath())) {
                                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                activity.getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);
                                // Stops at the first matching row, so at most one media store
                                // entry is removed per run.
                                break;
                            }
                        }
                        cursor.close();
                    }
                    AppUtils.scanMediaFile(activity.getApplicationContext(), file.getPath());
                    file.delete();
                }
            } catch (Exception unused) {
                // A media store failure still deletes the file; onPostExecute finishes the
                // activity.
                if (cursor != null) {
                    cursor.close();
                }
                new File(activity.videoPath).delete();
            }
        }
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        deleteVideo(voidArr);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // Dialog errors are swallowed so that finish and the exit animation below still run.
            ProgressDialogHelper.dismiss();
        } catch (Exception e) {
        }
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressDialogHelper.show(activity, "Exiting...");
        } catch (Exception e) {
        }
    }
}
