package com.camera.function.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.camera.listener.BitmapUtils;
import app.camera.listener.FacebookShareClickListener;
import app.camera.listener.HideOnAnimationEndListener;
import app.camera.listener.InstagramShareClickListener;
import app.toast.ToastUtils;
import cool.s20.camera.R;

import java.io.File;

/**
 * Photo preview after a shot: the saved photo (extra "saved_media_file") with Facebook and
 * Instagram share buttons. A tap on the photo slides the button bar away, another brings it back.
 */
public class CoolCameraShowPictureActivity extends AppCompatActivity {
    public View bottomLayout;
    public String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        picturePath = getIntent().getStringExtra("saved_media_file");
        bottomLayout = findViewById(R.id.bottom_layout);
        ImageView picture = findViewById(R.id.show_picture);
        picture.setImageBitmap(BitmapUtils.decodeSampledBitmap(this, picturePath, 1080, 1080));
        picture.setOnClickListener(v -> {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.animate().translationY(bottomLayout.getHeight()).setListener(new HideOnAnimationEndListener(this));
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.animate().translationY(0).setListener(null);
            }
        });
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareClickListener(this));
    }

    public static void shareToApp(CoolCameraShowPictureActivity activity, String packageName) {
        share(activity, activity.picturePath, "image/*", packageName);
    }

    /**
     * Sends the file to the one app named; when that app is not installed no activity takes the
     * intent and the error toast shows.
     */
    static void share(Activity activity, String path, String type, String packageName) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType(type).setPackage(packageName)
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
