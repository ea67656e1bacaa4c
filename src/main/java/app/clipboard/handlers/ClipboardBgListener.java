package app.clipboard.handlers;

import com.bramerel.clipboard.ClipboardActivity;

// The background panel; closing it removes its fragment and keeps the chosen background.
public class ClipboardBgListener extends ClipboardPanelListener {
    public ClipboardBgListener(ClipboardActivity activity) {
        super(activity, 1);
    }
}
