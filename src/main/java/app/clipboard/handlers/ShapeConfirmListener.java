/*
 * Confirms a shape choice. It flags the shape as changed and marks and refreshes the shape view.
 * It then cancels any earlier ShapeTask and starts a new one on a mutable copy of the static
 * shapeBitmap, so only the latest task runs.
 */
package app.clipboard.handlers;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.clipboard.ClipboardShapeActivity;

public class ShapeConfirmListener implements View.OnClickListener {
    public final ClipboardShapeActivity activity;

    public ShapeConfirmListener(ClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.isShapeChanged = true;
        if (this.activity.shapeView != null) {
            this.activity.shapeView.selected = true;
            this.activity.shapeView.refresh();
        }
        // A null shapeBitmap throws here, before any task is touched.
        Bitmap bitmap = ClipboardShapeActivity.shapeBitmap.copy(ClipboardShapeActivity.shapeBitmap.getConfig(), true);
        if (this.activity.task != null) {
            this.activity.task.cancel(true);
            this.activity.task = null;
        }
        this.activity.task = this.activity.new ShapeTask();
        this.activity.task.execute(new Bitmap[]{bitmap});
    }
}
