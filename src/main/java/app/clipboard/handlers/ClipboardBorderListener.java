package app.clipboard.handlers;

import com.bramerel.clipboard.ClipboardActivity;

// The border panel of the current sticker.
public class ClipboardBorderListener extends ClipboardPanelListener {
    public ClipboardBorderListener(ClipboardActivity activity) {
        super(activity, 2);
    }
}
