/*
 * Keeps the clipboard editor's panels in step with sticker selection. Selecting a sticker shows
 * its selection border and icons, closes whichever of the scale, background or frame panels is
 * active by clicking its button, and opens the border menu. Deselecting a sticker goes back from
 * the border menu when that menu is visible. All other sticker events are ignored.
 */
package app.clipboard.handlers;

import androidx.annotation.NonNull;

import com.bramerel.clipboard.ClipboardActivity;
import com.bramerel.sticker.StickerView;

import com.bramerel.sticker.Sticker;

public class StickerActionListener implements StickerView.StickerListener {
    public final ClipboardActivity activity;

    public StickerActionListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerDeselected(@NonNull Sticker sticker) {
        try {
            // A failure while going back, such as a null view, is swallowed.
            if (this.activity.borderMenuLayout.getVisibility() == 0) {
                this.activity.menuBack.performClick();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStickerSelected(@NonNull Sticker sticker) {
        this.activity.stickerView.setShowBorder(true);
        this.activity.stickerView.setShowIcons(true);
        // Only the first active panel among the three is toggled. The border panel is not checked
        // here, so it stays as it is while the border menu opens.
        if (this.activity.scaleActive) {
            this.activity.scaleButton.performClick();
        } else if (this.activity.bgActive) {
            this.activity.bgButton.performClick();
        } else if (this.activity.frameActive) {
            this.activity.frameButton.performClick();
        }
        this.activity.borderMenuLayout.setVisibility(0);
    }

    @Override
    public void onStickerAdded(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerRemoved(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerMoved(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerScaled(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerFlipped(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(@NonNull Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(@NonNull Sticker sticker) {
    }
}
