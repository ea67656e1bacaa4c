package com.camera.function.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.camera.listener.CameraSettingsFragment;

/**
 * Settings screen: shows CameraSettingsFragment, telling it whether the camera is in collage mode.
 */
public class CoolCameraSettingsActivity extends Activity {
    public StorageUtils storageUtils = new StorageUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("isCollageMode", getIntent().getBooleanExtra("isCollageMode", false));
            CameraSettingsFragment fragment = new CameraSettingsFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    public class StorageUtils {
        /**
         * The folder photos are saved in: the one picked in settings, else the gallery's camera
         * folder.
         */
        public String getSaveLocation() {
            return PreferenceManager.getDefaultSharedPreferences(CoolCameraSettingsActivity.this).getString("preference_save_location",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera");
        }
    }
}
