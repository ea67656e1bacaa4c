/*
 * Turns text-size SeekBar progress into the sticker's text size on every change. The touch start
 * and stop callbacks do nothing.
 */
package app.font.ui.listeners;

import android.widget.SeekBar;

import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextSticker;

public class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FontTextColorFunctionLayout layout;

    public TextSizeSeekListener(FontTextColorFunctionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int prog, boolean from) {
        FontTextSticker sticker = layout.sticker;
        // Progress events that arrive before a sticker is attached are ignored.
        if (sticker != null) {
            // Adding one keeps the size at 1 or above, so progress 0 gives 1 and progress 29 gives
            // 30.
            sticker.setTextSize(prog + 1);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
    }
}
