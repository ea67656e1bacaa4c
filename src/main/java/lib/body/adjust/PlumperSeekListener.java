/*
 * Shaping for the plumper slider: shape warps the base picture once at each of the two plumper
 * marks. The changed flag lives on the activity, where ShapeSeekListener checks it on release.
 */
package lib.body.adjust;

import android.graphics.Bitmap;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;
import com.bramerel.adjustbody.PlumpBreastView;

// Both circles of the plumper marks swell, their middles up to twice as large at 500.
public class PlumperSeekListener extends ShapeSeekListener {
    public PlumperSeekListener(AdjustLegActivity activity) {
        super(activity);
    }

    @Override
    public Bitmap shape(Bitmap base, int progress) {
        PlumpBreastView marks = activity.plumpBreastView;
        float radius = marks.radius();
        Bitmap shaped = base;
        // centers holds fractions of the picture, x then y for each circle, so each pair is scaled
        // by the base's width and height. Each warp takes the previous result, so the two circles
        // add up in one picture.
        for (int i = 0; i < 2; i++) {
            // The strength is -progress/1000 on both axes, for example -0.5 at progress 500. The
            // sign is the opposite of the slim tools' positive strength.
            shaped = PhotoSurfaceView.warp(shaped, marks.centers[2 * i] * base.getWidth(), marks.centers[2 * i + 1] * base.getHeight(),
                    radius, radius, -progress / 1000f, -progress / 1000f);
        }
        return shaped;
    }

    @Override
    public void setChanged(boolean changed) {
        activity.plumperChanged = changed;
    }

    @Override
    public boolean isChanged() {
        return activity.plumperChanged;
    }
}
