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
        AdjustLegActivity a = activity;
        PhotoSurfaceView view = a.originView;
        if (a.editStep == 4 && a.shapeLayout.getChildCount() > 0) {
            Bitmap merged = view.getCurrent().copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(merged);
            canvas.scale(merged.getWidth() / view.imageRect.width(), merged.getHeight() / view.imageRect.height());
            canvas.translate(-view.imageRect.left, -view.imageRect.top);
            for (int i = 0; i < a.shapeLayout.getChildCount(); i++) {
                ((ScaleRotateView) a.shapeLayout.getChildAt(i)).selected = false;
                a.shapeLayout.getChildAt(i).draw(canvas);
            }
            view.push(merged);
            a.shapeLayout.removeAllViews();
        }
        view.reset(true);
        a.previewBitmap = view.getCurrent();
        a.originalBitmap = view.getCurrent();
        Point lines = a.operateLineView.getLines();
        a.points.clear();
        a.redoPoints.clear();
        a.points.add(lines);
        a.pointCursor = 0;
        a.pointCount = 1;
        a.showMainMenu();
        a.disableGestureOptions();
    }
}
