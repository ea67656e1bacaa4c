/*
 * Run by the done button, it ends the open tool and makes its result the screen's new starting
 * point.
 */
package lib.body.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.base.common.shapeview.ScaleRotateView;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * Keeps the tool's work: tattoos are drawn into the picture where they lie over it, the current
 * picture becomes the photo (for saving and for the caller) and the only step of a new history.
 */
public class DoneClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public DoneClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoSurfaceView view = activity.originView;
        // This only happens in the tattoo tool (step 4) with at least one tattoo placed. The
        // shaping sliders already pushed their work when they were let go.
        if (activity.editStep == 4 && activity.shapeLayout.getChildCount() > 0) {
            // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
            Bitmap merged = view.getCurrent().copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(merged);
            // This maps the tattoo views' screen coordinates onto bitmap pixels. Each point is
            // shifted so imageRect's top-left is 0,0, then scaled by bitmap size over on-screen
            // size. For example, a 2000 px wide bitmap shown 500 px wide scales by 4.
            canvas.scale(merged.getWidth() / view.imageRect.width(), merged.getHeight() / view.imageRect.height());
            canvas.translate(-view.imageRect.left, -view.imageRect.top);
            for (int i = 0; i < activity.shapeLayout.getChildCount(); i++) {
                ((ScaleRotateView) activity.shapeLayout.getChildAt(i)).selected = false;
                activity.shapeLayout.getChildAt(i).draw(canvas);
            }
            view.push(merged);
            // The tattoos are now pixels of the picture, so their views are removed.
            activity.shapeLayout.removeAllViews();
        }
        view.reset(true);
        activity.previewBitmap = view.getCurrent();
        activity.originalBitmap = view.getCurrent();
        Point lines = activity.operateLineView.getLines();
        // The leg-line history restarts with one entry to match the single picture step. With
        // cursor 0 and count 1, neither undo nor redo has anything to go to.
        activity.points.clear();
        activity.redoPoints.clear();
        activity.points.add(lines);
        activity.pointCursor = 0;
        activity.pointCount = 1;
        activity.showMainMenu();
        activity.disableGestureOptions();
    }
}
