/*
 * Scroll listener for a sticker list that hides the soft keyboard on a downward scroll, but only
 * while the keyboard is showing.
 */
package app.editimage.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

import app.tools.KeyboardUtils;

/**
 * 贴纸列表滚动监听，下滑时隐藏键盘。
 */
public class StickerScrollListener extends RecyclerView.OnScrollListener {

    private final StickerStoreActivity activity;

    public StickerScrollListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy means the list moved toward later items. Only a move of more than 5 pixels
        // in one callback counts, so dy of 3 leaves the keyboard open.
        if (dy > 5) {
            if (KeyboardUtils.isKeyboardShowing(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
    }
}
