/*
 * Applies the color chosen in the color view, then closes the picker. Two preference flags,
 * checked in order, decide where the color goes. The background flag fills a bitmap the size of
 * the image's displayed rect with the color and applies it. The border flag updates the current
 * sticker's border with the color. In every case the color view and its container are hidden and
 * all four panel-active flags are cleared.
 */
package app.clipboard.handlers;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

public class ClipboardColorPickClickListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardColorPickClickListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selectedColor = this.activity.colorView.getColor();
        // An exception in either branch is swallowed, so the picker still closes below.
        try {
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("clipboard_bg_pick_color", false)) {
                RectF bitmapRect = this.activity.imageView.getBitmapRect();
                if (bitmapRect != null) {
                    // The float rect is truncated, so a 300.7 by 200.2 rect gives a 300 by 200
                    // bitmap. A rect under one pixel in either direction gives 0, createBitmap
                    // throws, and the catch swallows it. RGB_565 stores no alpha, so any alpha in
                    // the picked color is dropped.
                    Bitmap colorBitmap = Bitmap.createBitmap((int) bitmapRect.width(), (int) bitmapRect.height(), Bitmap.Config.RGB_565);
                    colorBitmap.eraseColor(selectedColor);
                    this.activity.applyBitmap(colorBitmap);
                }
                this.activity.bgFragment.colorPickEnabled = true;
            } else if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("clipboard_border_pick_color", false)) {
                // Zero means unset, so defaults apply: 25 for borderSize and 150 for borderAlpha.
                // The matching seek bars are moved to the same values.
                if (ClipboardActivity.borderSize == 0) {
                    ClipboardActivity.borderSize = 25;
                    if (this.activity.borderFragment != null && this.activity.borderFragment.sizeSeekBar != null) {
                        this.activity.borderFragment.sizeSeekBar.setProgress(25);
                    }
                }
                if (ClipboardActivity.borderAlpha == 0) {
                    ClipboardActivity.borderAlpha = 150;
                    if (this.activity.borderFragment != null && this.activity.borderFragment.alphaSeekBar != null) {
                        this.activity.borderFragment.alphaSeekBar.setProgress(150);
                    }
                }
                // useBorderColor and borderPattern pass through unchanged; only the color comes
                // from the picker.
                this.activity.updateSticker(ClipboardActivity.borderSize, ClipboardActivity.borderAlpha, ClipboardActivity.useBorderColor, selectedColor, ClipboardActivity.borderPattern);
            }
        } catch (Exception e) {
        }
        this.activity.colorView.setVisibility(8);
        this.activity.colorContainer.setVisibility(8);
        this.activity.scaleActive = false;
        this.activity.bgActive = false;
        this.activity.borderActive = false;
        this.activity.frameActive = false;
    }
}
