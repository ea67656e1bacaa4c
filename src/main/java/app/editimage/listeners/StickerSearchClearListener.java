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
        if (null != activity.searchEditText) {
            // setText("") fires the text watcher, which makes clearButton visible. The button must
            // therefore be hidden after that call.
            KeyboardUtils.hideKeyboard(activity);
            activity.searchEditText.setText("");
            activity.stickerListView.setVisibility(View.VISIBLE);
            activity.searchResultView.setVisibility(View.GONE);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
