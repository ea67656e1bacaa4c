/*
 * Click listener that finishes the sticker store activity and passes 0 for both transition
 * animations, so the screen closes with no enter or exit animation.
 */
package app.editimage.listeners;

import android.view.View;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

/**
 * 贴纸商店关闭按钮的点击监听器。
 */
public class StickerCloseListener implements View.OnClickListener {

    private final StickerStoreActivity activity;

    public StickerCloseListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
