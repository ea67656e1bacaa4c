package lib.body.adjust;

import android.graphics.Bitmap;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;
import com.bramerel.adjustbody.SlimerWaistView;

// Inside the brush circle the body is drawn in towards the circle's middle, by up to half.
public class SlimBodySeekListener extends ShapeSeekListener {
    public SlimBodySeekListener(AdjustLegActivity activity) {
        super(activity);
    }

    @Override
    public Bitmap shape(Bitmap base, int progress) {
        SlimerWaistView marks = activity.slimWaistView;
        float radius = marks.radius();
        return PhotoSurfaceView.warp(base, marks.cx * base.getWidth(), marks.cy * base.getHeight(), radius, radius, progress / 200f, 0);
    }

    @Override
    public void setChanged(boolean changed) {
        activity.slimBodyChanged = changed;
    }

    @Override
    public boolean isChanged() {
        return activity.slimBodyChanged;
    }

    // The waist slider's work is in the new base, so it goes back to 0.
    @Override
    public void onNewBase() {
        AdjustLegActivity.resetLegAndWaist(activity);
    }
}
