package com.cutout;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.camera.listener.BitmapUtils;
import cool.s20.camera.R;

/**
 * Manual refine of an automatic cut-out. Callers put the photo and its cut-out in the static
 * fields first; Done writes the refined cut-out to files/cutout_temp.png in the app's external
 * files folder, which the caller picks up when it resumes.
 */
public class CutOutEditActivity extends AppCompatActivity implements View.OnClickListener {
    public static Bitmap sourceBitmap;
    public static Bitmap cutoutBitmap;
    // EXIF rotation of the photo; both bitmaps are already turned upright.
    public static int rotation;
    // Set by the segmentation callbacks: false means the cut-out is the whole photo.
    public static boolean cutoutSuccess;

    public CutOutBrushView brushView;
    public TextView eraseButton;
    public TextView restoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout_edit);
        brushView = findViewById(R.id.cutout_view);
        eraseButton = findViewById(R.id.cutout_erase);
        restoreButton = findViewById(R.id.cutout_restore);
        findViewById(R.id.cutout_back).setOnClickListener(this);
        findViewById(R.id.cutout_done).setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        if (sourceBitmap == null || cutoutBitmap == null) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        brushView.setBitmaps(sourceBitmap, cutoutBitmap.copy(Bitmap.Config.ARGB_8888, true));
        selectBrush(false);
    }

    // The chosen brush is written in the accent colour.
    private void selectBrush(boolean restore) {
        brushView.restore = restore;
        eraseButton.setTextColor(restore ? 0xFFFFFFFF : 0xFFFF7A1A);
        restoreButton.setTextColor(restore ? 0xFFFF7A1A : 0xFFFFFFFF);
    }

    @Override
    public void onClick(View v) {
        if (v == eraseButton || v == restoreButton) {
            selectBrush(v == restoreButton);
            return;
        }
        if (v.getId() == R.id.cutout_done
                && !BitmapUtils.savePng(brushView.cutout, new File(getExternalFilesDir(null), "cutout_temp.png").getPath())) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
