/*
 * Turns character-spacing SeekBar progress into the spacing value on the shared sticker. The value
 * updates on every progress change, and the touch start and stop callbacks do nothing.
 */
package app.font.ui.listeners;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextSticker;

public class CharSpacingSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public CharSpacingSeekListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int prog, boolean from) {
        FontTextSticker sticker = layout.sticker;
        // The null check ignores progress events that arrive before a sticker is attached.
        if (sticker != null) {
            // Progress is read in tenths, so 15 gives 1.5. Float division keeps the fraction that
            // integer division would lose.
            sticker.setCharSpacing(prog / 10.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
