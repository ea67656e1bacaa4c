/*
 * Binds ClipboardPanelListener to panel 3; the background and border listeners use 1 and 2.
 */
package app.clipboard.handlers;

import com.bramerel.clipboard.ClipboardActivity;

// The frame panel.
public class ClipboardFrameListener extends ClipboardPanelListener {
    public ClipboardFrameListener(ClipboardActivity activity) {
        super(activity, 3);
    }
}
