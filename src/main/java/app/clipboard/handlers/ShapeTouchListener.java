/*
 * Touch handler for the shape screen that selects the shape view on contact and consumes every
 * event.
 */
package app.clipboard.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.clipboard.ClipboardShapeActivity;

public class ShapeTouchListener implements View.OnTouchListener {
    public final ClipboardShapeActivity activity;

    public ShapeTouchListener(ClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event marks the shape view selected and refreshes it.
        if (this.activity.shapeView != null) {
            this.activity.shapeView.selected = true;
            this.activity.shapeView.refresh();
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
