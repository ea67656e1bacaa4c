package com.bramerel.sticker;

import android.content.Intent;
import android.view.MotionEvent;

import com.bramerel.clipboard.ClipboardActivity;
import com.bramerel.clipboard.ClipboardCropActivity;

import app.clipboard.handlers.StickerData;

/**
 * Crop icon: opens the crop screen for the current sticker's picture. isActive tells the
 * clipboard screen that the crop result (pref clipboard_scale_result_file_path) is for the sticker.
 */
public class CropIconEvent implements IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        ClipboardCropActivity.bitmap = ((StickerData) ((BitmapSticker) view.getCurrentSticker()).data).bitmap;
        ClipboardActivity.isActive = true;
        view.getContext().startActivity(new Intent(view.getContext(), ClipboardCropActivity.class));
    }
}
