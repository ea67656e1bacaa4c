/*
 * Starts the video preview activity for a saved file, passing the file path and the whole seconds
 * elapsed since recordStartTime; it is meant to be posted as a Runnable.
 */
package app.camera.listener;

import android.content.Intent;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.CoolCameraShowVideoActivity;

import cool.s20.camera.R;

/**
 * Runnable that opens the video preview for a saved file. It passes the time elapsed since the
 * activity's recordStartTime.
 */
public class ShowVideoLauncher implements Runnable{

    private final CoolCameraMainActivity activity;
    private final String savedMediaFile;

    public ShowVideoLauncher(CoolCameraMainActivity coolCameraMainActivity, String mediaFile) {
        this.activity = coolCameraMainActivity;
        this.savedMediaFile = mediaFile;
    }

    @Override
    public void run() {
        long durationMs = System.currentTimeMillis() - this.activity.recordStartTime;
        Intent intentVideo = new Intent(this.activity, CoolCameraShowVideoActivity.class);
        // The long division truncates before rounding, so Math.round has nothing left to round:
        // 12,750 ms gives 12 seconds, and the rounded value is passed as an int.
        intentVideo.putExtra("video_time", Math.round(durationMs / 1000L));
        intentVideo.putExtra("saved_media_file", this.savedMediaFile);
        // CLEAR_TOP brings an existing preview to the front and drops any activities above it,
        // rather than stacking another copy.
        intentVideo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intentVideo);
        this.activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
