/*
 * Share screen shown after a save: it loads the saved image into a preview and routes its three
 * buttons through one click handler, which shares, goes home or goes back.
 */
package com.base.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import app.galdarix.ImageUtils;
import cool.s20.camera.R;

/**
 * Shows the saved image (extra "extra_output") with a share chooser. Back returns to the editor;
 * Home closes the editors and goes back to the camera when the editor was entered from it
 * ("enter_from_camera"), else to the home page.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public String outputPath;
    public boolean enterFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Both values come from the starting intent; with no extra_output, outputPath stays null,
        // and the share branch then fails inside its try and shows the error toast.
        outputPath = getIntent().getStringExtra("extra_output");
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", false);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(ImageUtils.loadScaledBitmap(this, outputPath));
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_home).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_btn) {
            try {
                // The authority is the package name plus ".fileprovider" and must match the
                // manifest's provider; any failure, such as a file outside the provider's
                // configured paths, lands in the catch.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(outputPath));
                // FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read the
                // content URI.
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.share_share)));
            } catch (Exception e) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps this screen open after sharing; the back and home buttons fall
            // through to finish().
            return;
        }
        if (v.getId() == R.id.share_home) {
            // The editors close themselves on "receiver_finish".
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("receiver_finish"));
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
            // removes the activities above it, instead of stacking a new one.
            startActivity(new Intent().setClassName(this, enterFromCamera ? "com.camera.function.main.ui.CoolCameraMainActivity"
                    : "com.camera.function.main.ui.CameraHomePageActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Both back and home reach this point; passing 0 gives the incoming screen no animation,
        // while this one leaves with activity_out.
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
