package lib.body.adjust;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

// The leg range grows by up to half its height (at 200); its lower line follows.
public class StrengthSeekListener extends ShapeSeekListener {
    // the leg range in the base picture
    public int top, bottom;

    public StrengthSeekListener(AdjustLegActivity activity) {
        super(activity);
    }

    @Override
    public void onNewBase() {
        Point lines = activity.operateLineView.getLines();
        top = lines.x;
        bottom = lines.y;
    }

    @Override
    public Bitmap shape(Bitmap base, int progress) {
        float scale = 1 + progress / 400f;
        activity.operateLineView.bottom = top + Math.round((bottom - top) * scale);
        return PhotoSurfaceView.stretchRows(base, top, bottom, scale);
    }

    @Override
    public void setChanged(boolean changed) {
        activity.strengthChanged = changed;
    }

    @Override
    public boolean isChanged() {
        return activity.strengthChanged;
    }
}
