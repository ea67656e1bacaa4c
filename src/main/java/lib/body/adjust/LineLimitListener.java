/*
 * PhotoSurfaceView calls onLineLimit with the picture's on-screen rectangle. The leg-line, slim
 * and plumper mark views are invalidated so they redraw with it. The rectangle itself is not read
 * here.
 */
package lib.body.adjust;

import android.graphics.RectF;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

// The marks are drawn again wherever the picture now lies.
public class LineLimitListener implements PhotoSurfaceView.LineLimitInterface {
    public final AdjustLegActivity activity;

    public LineLimitListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLineLimit(RectF imageRect) {
        activity.operateLineView.invalidate();
        activity.slimWaistView.invalidate();
        activity.plumpBreastView.invalidate();
    }
}
