/*
 * Reacts to a new rear video size choice by updating the preference summary to the chosen
 * resolution. It calls CameraSettingsFragment.applyRearVideoSize for the FHD, 1:1 and HD choices,
 * while UHD shows a warning toast and VGA changes only the summary. Every call, including one with
 * an unrecognized value, then sets the application-wide videoSizeChanged flag and stores
 * change_rear_video_size as true. It returns true, so the preference always accepts the new value.
 */
package app.camera.listener;

import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.camera.function.main.ui.CoolCameraApplication;

import app.toast.ToastUtils;

public class RearVideoSizePreferenceListener implements Preference.OnPreferenceChangeListener {
    public final CameraSettingsFragment settings;

    public RearVideoSizePreferenceListener(CameraSettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = newValue.toString();
        if (key != null) {
            if (key.equals("video_size_uhd")) {
                preference.setSummary("UHD 4K, 3840x2160");
                // A failure while showing the toast is dropped, so the change is still recorded
                // below.
                try {
                    ToastUtils.makeText(this.settings.getActivity(), "4K video need phone support, it may fail in some cases", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else if (key.equals("video_size_fhd")) {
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
        // These two writes run even for a value that matched no branch.
        CoolCameraApplication.videoSizeChanged = true;
        PreferenceManager.getDefaultSharedPreferences(CoolCameraApplication.instance).edit().putBoolean("change_rear_video_size", true).apply();
        return true;
    }
}
