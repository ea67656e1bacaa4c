/*
 * Each slider change passes originalBitmap, not the last result, to applyEffect and shows what it
 * returns; changes are ignored until a photo is loaded.
 */
package app.clipboard.handlers;

import android.widget.SeekBar;

import com.bramerel.clipboard.ClipboardActivity;

// Blurs the background photo by a quarter of the slider's value.
public class ClipboardBlurListener implements SeekBar.OnSeekBarChangeListener {
    public final ClipboardActivity activity;

    public ClipboardBlurListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.originalBitmap != null) {
            // Integer division rounds down: progress 0 to 3 gives 0, and progress 10 gives 2.
            activity.resultBitmap = activity.applyEffect(activity.originalBitmap, progress / 4);
            activity.imageView.setImageBitmap(activity.resultBitmap);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
