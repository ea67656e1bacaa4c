/*
 * Handles touches on the clipboard editor's canvas. On a finger lift (action 1, ACTION_UP) it
 * closes one thing. If the sticker's selection border is shown, it closes that border and the
 * border menu. Otherwise it closes the first visible panel among scale, background, border and
 * frame by clicking that panel's button.
 */
package app.clipboard.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

public class ClipboardTouchListener implements View.OnTouchListener {
    public final ClipboardActivity activity;

    public ClipboardTouchListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1 && this.activity.stickerView != null) {
            if (this.activity.stickerView.getIsShowBorder()) {
                this.activity.stickerView.setShowBorder(false);
                this.activity.stickerView.setShowIcons(false);
                if (this.activity.borderActive) {
                    this.activity.borderButton.performClick();
                }
                this.activity.borderMenuLayout.setVisibility(8);
            } else if (this.activity.scaleContainer.getVisibility() == 0) {
                this.activity.scaleButton.performClick();
            } else if (this.activity.bgContainer.getVisibility() == 0) {
                this.activity.bgButton.performClick();
            } else if (this.activity.borderContainer.getVisibility() == 0) {
                this.activity.borderButton.performClick();
            } else if (this.activity.frameContainer.getVisibility() == 0) {
                this.activity.frameButton.performClick();
            }
        }
        // Returning true consumes every event, including the down event, so this listener keeps
        // receiving the gesture up to its ACTION_UP.
        return true;
    }
}
