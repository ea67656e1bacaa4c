/*
 * TextWatcher for the sticker search box that ties the clear button's visibility to whether the
 * box holds text, rechecking on every change. The before and after hooks do nothing.
 */
package app.editimage.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

/**
 * 贴纸搜索框文字变化监听器，控制清空按钮可见性。
 */
public class StickerSearchTextWatcher implements TextWatcher {

    private final StickerStoreActivity activity;

    public StickerSearchTextWatcher(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while there is text.
        if (TextUtils.isEmpty(s)) {
            // Only zero-length text takes this branch. A box holding just spaces keeps the button
            // visible.
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
