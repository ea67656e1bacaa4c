/*
 * Closes the sticker border menu. If the border panel is active, it is toggled off by clicking the
 * border button. The menu, the sticker view's selection border and its icons are then hidden.
 */
package app.clipboard.handlers;

import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

public class ClipboardHideBorderListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardHideBorderListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.borderActive) {
            this.activity.borderButton.performClick();
        }
        this.activity.borderMenuLayout.setVisibility(8);
        this.activity.stickerView.setShowBorder(false);
        this.activity.stickerView.setShowIcons(false);
    }
}
