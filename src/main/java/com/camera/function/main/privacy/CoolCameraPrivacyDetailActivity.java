package com.camera.function.main.privacy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Privacy policy screen.
 */
public class CoolCameraPrivacyDetailActivity extends AppCompatActivity {
}
