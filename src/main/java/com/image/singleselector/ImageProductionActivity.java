package com.image.singleselector;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.example.blendexposure.DoubleExposureActivity;
import com.spiral.SpiralActivity;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;

/**
 * Picks the photo for the tool chosen on the home screen (the from_homepage_* preferences). It
 * lists the device's images; a pick opens the tool, which returns here on back, or hands the path
 * to the tool below that asked for a photo.
 */
public class ImageProductionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public final ArrayList<String> images = new ArrayList<>();
    public GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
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
        }
        // from_homepage_instagram(_reselect_photo) and the plain gallery name no tool, and no screen
        // reads a background from from_homepage_clipboard_replace_bg_photo: the pick ends here.
    }
}
