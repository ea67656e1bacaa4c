package com.image.singleselector;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks the photo for the tool chosen on the home screen (the from_homepage_* preferences).
 */
public class ImageProductionActivity extends AppCompatActivity {
}
