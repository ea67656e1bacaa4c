package com.bramerel.sticker;

import android.view.MotionEvent;

/**
 * Crop icon. The crop screen it would open (its result is read from the pref
 * clipboard_scale_result_file_path when ClipboardActivity.isActive is set) is not in the app, so a
 * touch only ends here.
 */
public class CropIconEvent implements IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
