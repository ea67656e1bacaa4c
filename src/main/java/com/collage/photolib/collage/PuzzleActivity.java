package com.collage.photolib.collage;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The collage editor for the photos picked in ImageSelectorActivity (extra "select_result"). No
 * code of the app sets out the editor itself, so the screen opens empty.
 */
public class PuzzleActivity extends AppCompatActivity {
    public static void launch(Activity activity, ArrayList<String> paths, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PuzzleActivity.class).putStringArrayListExtra("select_result", paths), requestCode);
    }
}
