/*
 * On each press, every tattoo on the tattoo layer is deselected and redrawn so it loses its
 * selected look.
 */
package lib.body.adjust;

import android.view.MotionEvent;
import android.view.View;

import com.base.common.shapeview.ScaleRotateView;
import com.bramerel.adjustbody.AdjustLegActivity;

// A touch beside every tattoo leaves none selected.
public class ShapeLayoutTouchListener implements View.OnTouchListener {
    public final AdjustLegActivity activity;

    public ShapeLayoutTouchListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < activity.shapeLayout.getChildCount(); i++) {
                // Every child is cast to ScaleRotateView, so the layer may hold only tattoo views.
                ScaleRotateView shapeView = (ScaleRotateView) activity.shapeLayout.getChildAt(i);
                shapeView.selected = false;
                shapeView.invalidate();
            }
        }
        // Returning false leaves the touch unconsumed, so the press still reaches the layer and
        // its tattoos.
        return false;
    }
}
