/*
 * While the compare button is held, the leg lines, slim marks, plumper marks and tattoo layer turn
 * fully transparent, and the base class shows the loaded photo.
 */
package lib.body.adjust;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// In a tool: the loaded photo while held, without the marks and tattoos over it.
public class CompareButtonTouchListener extends CompareViewTouchListener {
    public CompareButtonTouchListener(AdjustLegActivity activity) {
        super(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Only press, release and cancel change alpha, so moves while held keep the overlays
        // hidden. A cancel brings them back just as a release does.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (View overlay : new View[]{activity.operateLineView, activity.slimWaistView, activity.plumpBreastView, activity.shapeLayout}) {
                overlay.setAlpha(action == MotionEvent.ACTION_DOWN ? 0 : 1);
            }
        }
        return super.onTouch(v, event);
    }
}
