package app.clipboard.handlers;

import com.bramerel.clipboard.ClipboardActivity;

// The crop-to-ratio panel; scaleActive is its open flag.
public class ClipboardScaleListener extends ClipboardPanelListener {
    public ClipboardScaleListener(ClipboardActivity activity) {
        super(activity, 0);
    }
}
