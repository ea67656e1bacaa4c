/*
 * Runs a sticker search when the keyboard's search action fires. The trimmed query is matched as a
 * substring against each searchConfigList entry. Each match is split into an id and a title, and
 * each id is looked up among the store's type-1 stickers to find its VIP flag. The results replace
 * the activity's search lists, and the result view takes the place of the sticker list. An empty
 * query or a search with no match shows a toast instead.
 */
package app.editimage.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;
import com.edit.imageeditlibrary.editimage.model.StickerBean;

import java.util.ArrayList;

import app.tools.KeyboardUtils;
import app.toast.ToastUtils;

/**
 * 贴纸搜索框回车触发搜索。
 */
public class StickerSearchEditorListener implements TextView.OnEditorActionListener {

    private final StickerStoreActivity activity;

    public StickerSearchEditorListener(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is handled and returns true. Any other action returns false, so
        // the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(activity);
            if (null != activity.searchEditText) {
                String key = activity.searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    // Previous results are cleared only for a non-empty query, so an empty query
                    // leaves the last results and views as they were.
                    activity.searchStickerIds.clear();
                    activity.searchStickerNames.clear();
                    for (int i = 0; i < activity.searchConfigList.size(); i++) {
                        if (activity.searchConfigList.get(i).contains(key)) {
                            // 配置格式：id*name-...
                            String entry = activity.searchConfigList.get(i);
                            // The match is against the whole entry, so query "2" matches
                            // "12*Cat-cute". That entry gives id "12" (the text before the first
                            // '*') and title "Cat" (between that '*' and the first '-'). An entry
                            // with no '*', or whose first '-' comes before the '*', throws here
                            // outside any try.
                            String id = entry.substring(0, entry.indexOf("*"));
                            String title = entry.substring(entry.indexOf("*") + 1, entry.indexOf("-"));
                            activity.searchStickerIds.add(id);
                            activity.searchStickerNames.add(title);
                        }
                    }
                    if (activity.searchStickerIds.size() > 0) {
                        ArrayList<StickerBean> list = activity.stickerList;
                        ArrayList<String> list_name = activity.searchStickerIds;
                        ArrayList<Boolean> list_vip = new ArrayList<>();
                        list_vip.clear();
                        // An exception inside the lookup keeps whatever flags were collected
                        // before it.
                        try {
                            for (int i = 0; i < list_name.size(); i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    // For each id, the first type-1 sticker whose name contains it
                                    // decides the flag: vip 1 gives true, any other value gives
                                    // false. An id with no such sticker adds no entry, so list_vip
                                    // may hold fewer items than searchStickerIds.
                                    if (list.get(j).type == 1 && list.get(j).name.contains(list_name.get(i))) {
                                        if (list.get(j).vip == 1) {
                                            list_vip.add(true);
                                        } else {
                                            list_vip.add(false);
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // searchVipFlags is replaced before the adapter is notified, so the
                        // refresh sees this search's ids, names and flags together.
                        activity.searchVipFlags = list_vip;
                        activity.stickerListView.setVisibility(View.GONE);
                        activity.searchResultView.setVisibility(View.VISIBLE);
                        activity.searchAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.makeToast(activity, "Sorry, we couldn't find any stickers", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeToast(activity, "Please enter search content", Toast.LENGTH_SHORT).show();
                }
            }
            // Returns true even when the query is empty or nothing matched, because the search
            // action was still handled.
            return true;
        }
        return false;
    }
}
