/*
 * Plays the video named by the intent as soon as the screen opens and shows its length as minutes
 * and seconds. The share button and the delete button both act on videoPath, which is set once in
 * onCreate.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.listener.ClearVideoTask;
import app.camera.listener.DismissDialogListener;
import app.camera.listener.TwitterShareListener;
import cool.s20.camera.R;

import java.util.Locale;

/**
 * Video preview after recording: the saved video (extra "saved_media_file") plays with its length
 * (extra "video_time", seconds); Twitter share, and delete after a yes/no question.
 */
public class CoolCameraShowVideoActivity extends AppCompatActivity {
    public String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        videoPath = getIntent().getStringExtra("saved_media_file");
        // A missing extra gives 0, which shows as "00:00". 125 seconds shows as "02:05". Past 99
        // minutes the minutes field just widens, so 6000 seconds shows as "100:00".
        int seconds = getIntent().getIntExtra("video_time", 0);
        ((TextView) findViewById(R.id.video_time)).setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        VideoView video = findViewById(R.id.video_view);
        video.setVideoPath(videoPath);
        video.start();
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener(this));
        findViewById(R.id.video_delete).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_delete_video);
            dialog.findViewById(R.id.delete_no).setOnClickListener(new DismissDialogListener(this, dialog));
            // The dialog closes before the deletion task starts, so yes cannot be tapped again
            // while the task runs.
            dialog.findViewById(R.id.delete_yes).setOnClickListener(yes -> {
                dialog.dismiss();
                new ClearVideoTask(this).execute();
            });
            dialog.show();
        });
    }

    /**
     * Goes through the same FileProvider send as photos, but with a video MIME type, and only to
     * the app named by packageName.
     */
    public static void shareVia(CoolCameraShowVideoActivity activity, String packageName) {
        CoolCameraShowPictureActivity.share(activity, activity.videoPath, "video/*", packageName);
    }
}
