/*
 * Click listener that resets the sticker search. It hides the keyboard, empties the search box,
 * shows the full sticker list again, and hides both the search results and the clear button.
 */
package app.editimage.listeners;

import android.view.View;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

import app.tools.KeyboardUtils;

/**
 * 贴纸搜索框清空按钮的点击监听器。
 */
public class StickerSearchClearListener implements View.OnClickListener {

    private final StickerStoreActivity activity;

    public StickerSearchClearListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When searchEditText is null, the click changes nothing, including keyboard and view
        // visibility.
        if (null != activity.searchEditText) {
            KeyboardUtils.hideSoftInput(activity);
            activity.searchEditText.setText("");
            activity.stickerListView.setVisibility(View.VISIBLE);
            activity.searchResultView.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
