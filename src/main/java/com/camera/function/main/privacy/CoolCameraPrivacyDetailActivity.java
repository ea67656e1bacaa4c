/*
 * Shows the privacy_policy string resource in a single TextView built in code and set as the whole
 * content view, with no layout resource inflated.
 */
package com.camera.function.main.privacy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cool.s20.camera.R;

/**
 * Privacy policy screen.
 */
public class CoolCameraPrivacyDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.privacy_policy);
        setContentView(text);
    }
}
