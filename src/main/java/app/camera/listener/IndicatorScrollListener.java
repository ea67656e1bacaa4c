/*
 * Implements IndicatorScroller.Listener with no methods of its own and only holds the main
 * activity passed to its constructor.
 */
package app.camera.listener;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.ui.CoolCameraMainActivity;

public class IndicatorScrollListener implements IndicatorScroller.Listener {
    public final CoolCameraMainActivity activity;

    public IndicatorScrollListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }
}
