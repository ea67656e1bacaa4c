package lib.body.adjust;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.bramerel.adjustbody.AdjustLegActivity;

// The photo shown is the one to save and hand back; the leg range starts over its lower half.
public class ShowSharedImageRunnable implements Runnable {
    public final AdjustLegActivity activity;
    public final Bitmap bitmap;

    public ShowSharedImageRunnable(AdjustLegActivity activity) {
        this(activity, AdjustLegActivity.sharedBitmap);
    }

    public ShowSharedImageRunnable(AdjustLegActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.previewBitmap = bitmap;
        activity.originalBitmap = bitmap;
        activity.operateLineView.setLines(new Point(bitmap.getHeight() / 2, bitmap.getHeight() * 9 / 10));
        activity.addPoint(activity.operateLineView.getLines());
    }
}
