/*
 * Runnable that makes the sticker store's search box focusable, including by touch. It sets both
 * flags but does not request focus itself.
 */
package app.editimage.listeners;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

/**
 * 贴纸搜索框延迟获取焦点的 Runnable。
 */
public class StickerFocusRunnable implements Runnable {

    private final StickerStoreActivity activity;

    public StickerFocusRunnable(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchEditText.setFocusable(true);
        activity.searchEditText.setFocusableInTouchMode(true);
    }
}
