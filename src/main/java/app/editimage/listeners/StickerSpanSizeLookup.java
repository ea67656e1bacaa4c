/*
 * Tells the sticker grid how many spans each item takes, based on the sticker adapter's view type
 * at that position: type 0 takes 5, and every other type takes 1.
 */
package app.editimage.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;

/**
 * 贴纸网格布局的 SpanSizeLookup。
 */
public class StickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final StickerStoreActivity activity;

    public StickerSpanSizeLookup(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int type = activity.stickerAdapter.getItemViewType(position);
        // A size of 5 fills a row only when the GridLayoutManager's span count is 5. In that case
        // a type-0 item sits alone on its row, while other items fit five to a row.
        if (type == 0) {
            // 类型 0 占满一整行
            return 5;
        } else {
            return 1;
        }
    }
}
