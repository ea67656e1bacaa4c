/*
 * Handles the exit button: it tears down camera-screen state, writes the values the next launch
 * reads from default shared preferences, and opens the home page activity in a new task. Nothing
 * runs while capture is disabled. The camera is released only when one of the two application-wide
 * exit flags is set, and both flags are cleared first, so a second tap skips the release.
 */
package app.camera.listener;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.ui.CameraHomePageActivity;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

import app.camera.manager.CameraManager;
import app.camera.state.CameraFlags;

public class ExitClickListener implements View.OnClickListener{
    private final CoolCameraMainActivity activity;

    public ExitClickListener(CoolCameraMainActivity coolCameraMainActivity) {
        this.activity = coolCameraMainActivity;
    }

    @Override
    public void onClick(View view) {
        // Ignoring taps while capture is disabled keeps exit from running in the middle of a
        // capture.
        if (!CoolCameraMainActivity.captureEnabled) {
            return;
        }
        this.activity.isDestroyed = true;

        this.activity.resetBeautyState();
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().remove("rear_camera_exposure").apply();
        // Ratio flags are stored only for indicator index 0, and full screen wins over square when
        // both are set; these keys are only ever set to true here, never cleared.
        if (CameraFlags.indicatorSelectIndex == 0) {
            if (CoolCameraMainActivity.isRatioFullScreen) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_ratio_fs_when_exit_app", true).apply();
            } else if (CoolCameraMainActivity.isRatioSquare) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("is_ratio_square_when_exit_app", true).apply();
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("indicator_select_index_when_finish", CameraFlags.indicatorSelectIndex).apply();

        // Night scene is reset to ISO "auto" and off, so it never carries over to the next
        // session.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_photo_night_scene_iso_value", "auto").apply();
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("preference_photo_night_scene", false).apply();

        if (CoolCameraApplication.releaseCameraOnExit || CoolCameraApplication.resetCameraOnExit) {
            CoolCameraApplication.releaseCameraOnExit = false;
            CoolCameraApplication.resetCameraOnExit = false;

            CoolCameraMainActivity.cancelHideTimer(this.activity);

            this.activity.resetCircleProgress();
            this.activity.resetMoreButton();

            CameraManager cameraManager = this.activity.cameraManager;
            // The release and the second button reset run only when a camera manager exists; the
            // circle progress and first button reset run either way.
            if (cameraManager != null) {
                cameraManager.release();
                this.activity.resetMoreButton();
            }
        }



        // The home page starts only if the intent resolves, and any exception from resolving or
        // starting it is swallowed, so exit never crashes here.
        try {
            Intent intentHome = new Intent(this.activity, CameraHomePageActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (this.activity.getPackageManager().resolveActivity(intentHome, 0) != null) {
                this.activity.startActivity(intentHome);
                this.activity.overridePendingTransition(R.anim.activity_homepage_in, 0);
            }
        } catch (Exception e) {
        }
    }
}
