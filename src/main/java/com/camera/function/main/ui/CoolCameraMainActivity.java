package com.camera.function.main.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Camera screen.
 */
public class CoolCameraMainActivity extends AppCompatActivity {
    /**
     * Height divided by width of the screen.
     */
    public static float aspectRatio;
}
