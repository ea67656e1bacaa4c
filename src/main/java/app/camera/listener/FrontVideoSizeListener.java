package app.camera.listener;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CoolCameraApplication;

/**
 * Updates the front video size summary and marks the front size as changed, so the settings
 * screen stops resetting it to the memory default. Every new value is accepted.
 */
public class FrontVideoSizeListener implements Preference.OnPreferenceChangeListener {
    public FrontVideoSizeListener(CameraSettingsFragment settings) {
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = newValue.toString();
        if (key.equals("video_size_fhd")) {
            preference.setSummary("FHD 1920x1080");
        } else if (key.equals("video_size_1_1")) {
            preference.setSummary("1:1 1440x1440");
        } else if (key.equals("video_size_hd")) {
            preference.setSummary("HD 1280x720");
        } else if (key.equals("video_size_vga")) {
            preference.setSummary("VGA 640x480");
        }
        CoolCameraApplication.videoSizeChanged = true;
        PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance).edit().putBoolean("change_front_video_size", true).apply();
        return true;
    }
}
