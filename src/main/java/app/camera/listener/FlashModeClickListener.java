/*
 * Handles taps on the flash button, advancing activity.flashMode to its next value and applying it
 * to the camera controller. It also updates the button's icon and tint and records the choice in
 * default preferences. Each tap first calls ensureActivity and hideTitle and then passes two
 * guards, the sticker check and captureEnabled, before any mode changes. The branch depends on the
 * activity's state: videoControlsShown takes precedence over food mode, and the full four-mode
 * cycle runs only when neither applies.
 */
package app.camera.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

import app.camera.faces.CameraController;
import app.camera.util.PermissionUtils2;
import app.util.helper.CommonHelpers;
import cool.s20.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * While videoControlsShown, toggles between off and torch. In food mode it toggles the same way and
 * saves the choice. Otherwise it cycles through four flash modes.
 */
public class FlashModeClickListener implements View.OnClickListener {
    public final CoolCameraMainActivity activity;

    public FlashModeClickListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // These two calls happen on every tap, including taps that the checks below then ignore.
        CoolCameraMainActivity.ensureActivity(this.activity);
        this.activity.hideTitle();
        // The tap goes no further when PermissionUtils2.isEmptyValue reports true for
        // selectedSticker, or when captureEnabled is false.
        if (PermissionUtils2.isEmptyValue(this.activity.selectedSticker)) {
            return;
        }
        if (!CoolCameraMainActivity.captureEnabled) {
            return;
        }
        CameraController controller = this.activity.cameraManager.cameraController;
        if (this.activity.videoControlsShown) {
            // Every mode other than flash_off switches to flash_off here, so flash_auto or
            // flash_on left from another mode turns off on the first tap.
            if (this.activity.flashMode.equals("flash_off")) {
                this.activity.flashMode = "flash_torch";
                controller.setFlashMode("flash_torch");
                this.activity.flashButton.setImageResource(R.drawable.ic_flash_on);
                CommonHelpers.setButtonColor(this.activity, R.color.cool_s20_accent_color, this.activity.flashButton);
                return;
            }
            this.activity.flashMode = "flash_off";
            controller.setFlashMode("flash_off");
            this.activity.flashButton.setImageResource(R.drawable.ic_flash_off);
            // -1 is the color int for opaque white, which paints the off icon white.
            this.activity.flashButton.setColorFilter(-1);
            return;
        } else if (this.activity.isFoodModeOn()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            SharedPreferences.Editor editor = prefs.edit();
            if (this.activity.flashMode.equals("flash_off")) {
                this.activity.flashMode = "flash_torch";
                controller.setFlashMode("flash_torch");
                this.activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                CommonHelpers.setButtonColor(this.activity, R.color.cool_s20_accent_color, this.activity.flashButton);
                // Only this branch saves the torch choice, under its own key. preference_flash is
                // not written here.
                editor.putBoolean("preference_open_torch_in_food", true);
            } else {
                this.activity.flashMode = "flash_off";
                controller.setFlashMode("flash_off");
                this.activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                this.activity.flashButton.setColorFilter(-1);
                editor.putBoolean("preference_open_torch_in_food", false);
            }
            editor.apply();
            return;
        } else {
            // Cycle to the next flash mode, wrapping around after the last one
            List<String> flashModes = new ArrayList<>();
            flashModes.add("flash_off");
            flashModes.add("flash_auto");
            flashModes.add("flash_on");
            flashModes.add("flash_torch");
            // If the current mode is not in the list, indexOf returns -1 and the next mode becomes
            // flash_off. flash_on at index 2 becomes flash_torch, and flash_torch at index 3 wraps
            // to flash_off.
            int index = flashModes.indexOf(this.activity.flashMode);
            String newMode = flashModes.get(index != flashModes.size() - 1 ? index + 1 : 0);
            // An unsupported next mode is skipped for the one after it; when no other mode is
            // supported, the current mode stays.
            for (int i = 1; i < flashModes.size() && !this.activity.cameraManager.isFlashModeSupported(newMode); i++) {
                index = flashModes.indexOf(newMode);
                newMode = flashModes.get(index != flashModes.size() - 1 ? index + 1 : 0);
            }
            if (this.activity.cameraManager.isFlashModeSupported(newMode)) {
                controller.setFlashMode(newMode);
                // buildFlashIconMap supplies the icon resource for the chosen mode.
                this.activity.flashButton.setImageResource(this.activity.buildFlashIconMap().get(newMode));
                if (newMode.equals("flash_on") || newMode.equals("flash_torch")) {
                    CommonHelpers.setButtonColor(this.activity, R.color.cool_s20_accent_color, this.activity.flashButton);
                } else if (newMode.equals("flash_auto") || newMode.equals("flash_off")) {
                    this.activity.flashButton.setColorFilter(-1);
                }
                this.activity.flashMode = newMode;
            }
            // The preference is written even when no supported mode was found, in which case it
            // stores the unchanged flashMode.
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("preference_flash", this.activity.flashMode).apply();
        }
    }
}
