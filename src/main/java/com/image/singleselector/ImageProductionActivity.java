package com.image.singleselector;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alriDex.AlriDexActivity;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.clipboard.ClipboardActivity;
import com.bumptech.glide.Glide;
import com.camera.function.main.ui.CoolCameraShowPictureActivity;
import com.camera.function.main.ui.CoolCameraShowVideoActivity;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.example.blendexposure.DoubleExposureActivity;
import com.spiral.SpiralActivity;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks the photo for the tool chosen on the home screen (the from_homepage_* preferences). It
 * lists the device's images; a pick opens the tool, which returns here on back, or hands the path
 * to the tool below that asked for a photo. The gallery (only_load_image false) lists the videos
 * too, and opens a pick that no tool asked for in the photo or video viewer.
 */
public class ImageProductionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public final ArrayList<String> images = new ArrayList<>();
    // each listed video's length in seconds
    public final HashMap<String, Integer> videoSeconds = new HashMap<>();
    public GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("only_load_image", true)) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION);
        }
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
                Glide.with(view).load(getItem(position)).centerCrop().into(view);
                return view;
            }
        });
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
    }

    public void load(Uri uri, String... columns) {
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
                if (columns.length > 1) {
                    videoSeconds.put(cursor.getString(0), cursor.getInt(1) / 1000);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String path = images.get(position);
        // A tool below that asked for one more photo finds it in its preference when it resumes.
        if (prefs.getBoolean("from_homepage_alridex_replace_bg_photo", false)) {
            prefs.edit().putString("alridex_replace_bg_photo_path", path).apply();
            finish();
        } else if (prefs.getBoolean("from_homepage_clipboard_add_photo", false)) {
            prefs.edit().putString("clipboard_add_photo_path", path).apply();
            finish();
        } else if (prefs.getBoolean("from_homepage_edit", false)) {
            // The editor opens the panel named by edit_open_filter/sticker/frame/effect itself.
            startActivity(new Intent(this, EditImageActivity.class).putExtra("file_path", path));
        } else if (prefs.getBoolean("from_homepage_alridex", false)) {
            startActivity(new Intent(this, AlriDexActivity.class).putExtra("input_file_path", path));
        } else if (prefs.getBoolean("from_homepage_spiral", false)) {
            startActivity(new Intent(this, SpiralActivity.class).putExtra("input_file_path", path));
        } else if (prefs.getBoolean("from_homepage_double_exposure", false) || prefs.getBoolean("from_homepage_double_exposure_src", false)
                || prefs.getBoolean("from_homepage_double_exposure_dst", false)) {
            // A single task screen: a photo picked again for it comes back to the open one.
            startActivity(new Intent(this, DoubleExposureActivity.class).putExtra("input_file_path", path));
        } else if (prefs.getBoolean("from_homepage_clipboard", false)) {
            ClipboardActivity.start(this, path);
        } else if (prefs.getBoolean("from_homepage_beautify", false)) {
            if (prefs.getBoolean("edit_open_slim", false)) {
                AdjustLegActivity.start(this, path, null);
            } else {
                startActivity(new Intent(this, BeautyActivity.class).putExtra("input_file_path", path));
            }
        } else if (!prefs.getBoolean("only_load_image", true)) {
            startActivity(videoSeconds.containsKey(path) ? new Intent(this, CoolCameraShowVideoActivity.class)
                    .putExtra("video_time", videoSeconds.get(path)).putExtra("saved_media_file", path)
                    : new Intent(this, CoolCameraShowPictureActivity.class).putExtra("saved_media_file", path));
        }
        // from_homepage_instagram(_reselect_photo) name no tool, and no screen reads a background
        // from from_homepage_clipboard_replace_bg_photo: the pick ends here.
    }
}
