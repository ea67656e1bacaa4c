package com.gallery.imageselector;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The several-photo picker the home screen opens for a collage (request 275; the paths would come
 * back in the result extra "select_result"). No code of the app sets out the picking itself, so
 * the screen opens empty.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    /**
     * Paths picked in the current session.
     */
    public static ArrayList<String> selectedImages = new ArrayList<>();

    public static void openForResult(Activity activity, int requestCode, boolean showCamera, int maxCount) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
    }
}
