/*
 * Converts the color temperature seek bar's progress into the renderer's colorFilter.temperature
 * and stores the raw progress in default preferences whenever pro mode is closed.
 */
package app.camera.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;

public class ColorTemperatureChangeListener implements ColorTemperatureSeekBar.Listener {
    public final CoolCameraMainActivity activity;

    public ColorTemperatureChangeListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorTemperatureChanged(ColorTemperatureSeekBar seekBar, int progress, boolean fromUser) {
        // Below the midpoint the scale is half as steep as above it
        if (progress < 50) {
            // Progress 50 maps to 0. Progress 0 gives (0-50)*3/500 = -0.3, and progress 100 gives
            // (100-50)*3/250 = 0.6.
            this.activity.glRender.colorFilter.temperature = ((((float) progress) - 50.0f) * 3.0f) / 500.0f;
        } else {
            this.activity.glRender.colorFilter.temperature = ((((float) progress) - 50.0f) * 3.0f) / 250.0f;
        }
        // Changes made while pro mode is open reach the renderer but leave
        // preference_color_temperature_value unchanged.
        if (!this.activity.proOpened) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }
    }
}
