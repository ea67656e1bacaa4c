/*
 * Turns line-spacing SeekBar progress into the spacing value on the shared sticker, in tenths.
 * Zero progress is raised to the smallest step. The touch start and stop callbacks do nothing.
 */
package app.font.ui.listeners;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextSticker;

public class LineSpacingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public LineSpacingSeekListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int prog, boolean from) {
        FontTextSticker sticker = layout.sticker;
        // Progress events that arrive while there is no sticker are ignored.
        if (sticker != null) {
            // Progress 0 sets 0.1 instead of 0, so 0 and 1 both give 0.1, and 12 gives 1.2.
            if (prog == 0) {
                sticker.setLineSpacing(0.1f);
            } else {
                sticker.setLineSpacing(prog / 10.0f);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
