/*
 * Updates the preference summary for a newly chosen video size and calls
 * CameraSettingsFragment.applyRearVideoSize for the FHD, 1:1 and HD choices. It then sets
 * videoSizeChanged and stores change_rear_video_size as true on every call, and returns true so
 * the new value is always accepted.
 */
package app.camera.listener;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CoolCameraApplication;

public class VideoSizePreferenceListener implements Preference.OnPreferenceChangeListener {
    public final CameraSettingsFragment settings;

    public VideoSizePreferenceListener(CameraSettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = newValue.toString();
        // There is no UHD branch here. video_size_uhd or any other unlisted value leaves the
        // summary unchanged but still reaches the writes below.
        if (key != null) {
            if (key.equals("video_size_fhd")) {
                preference.setSummary("FHD 1920x1080");
                CameraSettingsFragment.applyRearVideoSize(this.settings);
            } else if (key.equals("video_size_1_1")) {
                preference.setSummary("1:1 1440x1440");
                CameraSettingsFragment.applyRearVideoSize(this.settings);
            } else if (key.equals("video_size_hd")) {
                preference.setSummary("HD 1280x720");
                CameraSettingsFragment.applyRearVideoSize(this.settings);
            } else if (key.equals("video_size_vga")) {
                preference.setSummary("VGA 640x480");
            }
        }
        CoolCameraApplication.videoSizeChanged = true;
        PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance).edit().putBoolean("change_rear_video_size", true).apply();
        return true;
    }
}
