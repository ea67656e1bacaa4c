/*
 * Swallows every touch on the view it is attached to, so no touch passes through it.
 */
package app.camera.listener;

import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.ui.CoolCameraMainActivity;

public class ConsumeTouchListener implements View.OnTouchListener {
    public final CoolCameraMainActivity activity;

    public ConsumeTouchListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each event as consumed, so the view's own touch handling never
        // runs.
        return true;
    }
}
