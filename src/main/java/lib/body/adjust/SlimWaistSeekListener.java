package lib.body.adjust;

import android.graphics.Bitmap;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;
import com.bramerel.adjustbody.SlimerWaistView;

// The waist band is drawn in towards the photo's middle line, most halfway between its lines.
public class SlimWaistSeekListener extends ShapeSeekListener {
    public SlimWaistSeekListener(AdjustLegActivity activity) {
        super(activity);
    }

    @Override
    public Bitmap shape(Bitmap base, int progress) {
        SlimerWaistView marks = activity.slimWaistView;
        int w = base.getWidth(), h = base.getHeight();
        return PhotoSurfaceView.warp(base, w / 2f, (marks.top + marks.bottom) / 2 * h, w / 4f, (marks.bottom - marks.top) / 2 * h, progress / 200f, 0);
    }

    @Override
    public void setChanged(boolean changed) {
        activity.waistChanged = changed;
    }

    @Override
    public boolean isChanged() {
        return activity.waistChanged;
    }

    // The slim slider's work is in the new base, so it goes back to 0.
    @Override
    public void onNewBase() {
        AdjustLegActivity.resetSlimBody(activity);
    }
}
