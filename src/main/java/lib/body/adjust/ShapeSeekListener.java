package lib.body.adjust;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * A shaping slider. Its progress shapes the base picture, which is the current one whenever the
 * slider takes over from another slider, a moved mark or a step back; letting go keeps the shown
 * result as a step of the tool's history.
 */
public abstract class ShapeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustLegActivity activity;
    public Bitmap base;

    public ShapeSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    public abstract Bitmap shape(Bitmap base, int progress);

    public abstract void setChanged(boolean changed);

    public abstract boolean isChanged();

    // The slider starts from a new base picture.
    public void onNewBase() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PhotoSurfaceView view = activity.originView;
        if (!fromUser || view.bitmap == null) {
            return;
        }
        if (view.takeBase(this)) {
            base = view.getCurrent();
            onNewBase();
        }
        setChanged(true);
        view.setBitmap(shape(base, progress), false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isChanged()) {
            setChanged(false);
            activity.originView.push(activity.originView.bitmap);
            activity.addPoint(activity.operateLineView.getLines());
            activity.updateNavButtons();
        }
    }
}
