/*
 * Switches the clipboard editor's bottom menu to the border tab. It clicks the border button,
 * shows the border icon and text as selected in the accent color, and puts the shape item back to
 * its plain look. The selected icon drawable depends on the running app package: art, poster or
 * default. After a 200 ms delay it copies the current sticker's border size and alpha into the
 * border fragment's seek bars and shows or hides the fragment's controls from the sticker's
 * hideControls flag. Finally it makes the fragment's content layout visible.
 */
package app.clipboard.handlers;

import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;
import com.bramerel.sticker.StickerView;

import com.bramerel.sticker.BitmapSticker;
import lib.common.core.utils.helper.AppUtils;

public class ClipboardBorderTabListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardBorderTabListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.borderButton.performClick();
        if (AppUtils.isArtPackage(this.activity.getPackageName())) {
            this.activity.menuBorderIcon.setImageResource(R.drawable.art_ic_clipboard_border_select);
        } else if (AppUtils.isPosterPackage(this.activity.getPackageName())) {
            this.activity.menuBorderIcon.setImageResource(R.drawable.poster_ic_clipboard_border_select);
        } else {
            this.activity.menuBorderIcon.setImageResource(R.drawable.ic_clipboard_border_select);
        }
        this.activity.menuBorderText.setTextColor(this.activity.getResources().getColor(R.color.accent_color));
        this.activity.menuShapeIcon.setImageResource(R.drawable.ic_clipboard_shape);
        this.activity.menuShapeText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        // The runnable is posted on the decor view, so it runs after this click handler has
        // returned. Each border fragment field is null-checked separately, and a missing one skips
        // only its own step.
        this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                StickerView stickerView;
                StickerData data;
                // The chain stops at the first null. A missing sticker view, current sticker or
                // data leaves the seek bars and controls unchanged. The cast expects the current
                // sticker to be a BitmapSticker whose data is StickerData.
                if (ClipboardBorderTabListener.this.activity.stickerView != null && (stickerView = ClipboardBorderTabListener.this.activity.stickerView) != null && stickerView.getCurrentSticker() != null && (data = (StickerData) ((BitmapSticker) stickerView.getCurrentSticker()).data) != null) {
                    if (ClipboardBorderTabListener.this.activity.borderFragment != null) {
                        if (ClipboardBorderTabListener.this.activity.borderFragment.sizeSeekBar != null) {
                            ClipboardBorderTabListener.this.activity.borderFragment.sizeSeekBar.setProgress(data.borderSize);
                        }
                        if (ClipboardBorderTabListener.this.activity.borderFragment.alphaSeekBar != null) {
                            ClipboardBorderTabListener.this.activity.borderFragment.alphaSeekBar.setProgress(data.borderAlpha);
                        }
                    }
                    if (data.hideControls) {
                        if (ClipboardBorderTabListener.this.activity.borderFragment != null && ClipboardBorderTabListener.this.activity.borderFragment.controlsLayout != null) {
                            ClipboardBorderTabListener.this.activity.borderFragment.controlsLayout.setVisibility(8);
                        }
                    } else if (ClipboardBorderTabListener.this.activity.borderFragment != null && ClipboardBorderTabListener.this.activity.borderFragment.controlsLayout != null) {
                        ClipboardBorderTabListener.this.activity.borderFragment.controlsLayout.setVisibility(0);
                    }
                }
                // This runs whether or not sticker data was found, so the content layout is shown
                // whenever the fragment and the layout exist.
                if (ClipboardBorderTabListener.this.activity.borderFragment != null && ClipboardBorderTabListener.this.activity.borderFragment.contentLayout != null) {
                    ClipboardBorderTabListener.this.activity.borderFragment.contentLayout.setVisibility(0);
                }
            }
        }, 200L);
    }
}
