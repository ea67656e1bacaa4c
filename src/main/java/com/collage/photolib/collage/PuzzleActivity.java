package com.collage.photolib.collage;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Collage editor for the photos picked in ImageSelectorActivity.
 */
public class PuzzleActivity extends AppCompatActivity {
    public static void launch(Activity activity, ArrayList<String> paths, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PuzzleActivity.class).putStringArrayListExtra("select_result", paths), requestCode);
    }
}
