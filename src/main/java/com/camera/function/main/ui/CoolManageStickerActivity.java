package com.camera.function.main.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that manages the downloaded sticker resources.
 */
public class CoolManageStickerActivity extends AppCompatActivity {
}
