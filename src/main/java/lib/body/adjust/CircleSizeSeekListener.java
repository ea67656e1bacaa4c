package lib.body.adjust;

import android.widget.SeekBar;

import com.bramerel.adjustbody.AdjustLegActivity;

// The slimming brush's size; once it is set, the slim slider starts again from the current picture.
public class CircleSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustLegActivity activity;

    public CircleSizeSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.slimWaistView.size = progress;
        activity.slimWaistView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.slimWaistView.seekBarController.resetSeekBar();
    }
}
