/*
 * Holding the view shows backupBitmap in originView, and a release or cancel shows originView's
 * current picture again.
 */
package lib.body.adjust;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

// While held, the photo as it was loaded is shown.
public class CompareViewTouchListener implements View.OnTouchListener {
    public final AdjustLegActivity activity;

    public CompareViewTouchListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PhotoSurfaceView view = activity.originView;
        // Without a shown picture or a backup there is nothing to swap, so false lets the view
        // deal with the touch itself.
        if (view.bitmap == null || activity.backupBitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.setBitmap(activity.backupBitmap, false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            view.setBitmap(view.getCurrent(), false);
        }
        // Consuming each event keeps the rest of the gesture, including the release, coming to
        // this listener.
        return true;
    }
}
