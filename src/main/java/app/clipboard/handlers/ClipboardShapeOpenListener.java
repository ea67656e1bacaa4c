/*
 * Opens the shape editor from the clipboard editor's menu. It shows the shape item as selected and
 * puts the border item back to normal. It then passes data to ClipboardShapeActivity through that
 * class's static fields: a copy of the current bitmap as sourceBitmap and the current sticker's
 * bitmap as shapeBitmap. The selected shape position goes into the select_position extra, and the
 * screen opens with a scale-in transition. Any failure shows an error toast.
 */
package app.clipboard.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bramerel.clipboard.ClipboardActivity;
import com.bramerel.clipboard.ClipboardShapeActivity;

import com.bramerel.sticker.BitmapSticker;
import app.toast.ToastUtils;
import lib.common.core.utils.helper.AppUtils;

public class ClipboardShapeOpenListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardShapeOpenListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (AppUtils.isArtPackage(this.activity.getPackageName())) {
                this.activity.menuShapeIcon.setImageResource(R.drawable.art_ic_clipboard_shape_select);
            } else if (AppUtils.isPosterPackage(this.activity.getPackageName())) {
                this.activity.menuShapeIcon.setImageResource(R.drawable.poster_ic_clipboard_shape_select);
            } else {
                this.activity.menuShapeIcon.setImageResource(R.drawable.ic_clipboard_shape_select);
            }
            this.activity.menuShapeText.setTextColor(this.activity.getResources().getColor(R.color.accent_color));
            this.activity.menuBorderIcon.setImageResource(R.drawable.ic_clipboard_border);
            this.activity.menuBorderText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            // The bitmaps travel through static fields, not intent extras, so they keep these
            // values after this screen has moved on.
            ClipboardShapeActivity.sourceBitmap = this.activity.copyCurrentBitmap();
            Bitmap stickerBitmap = null;
            // No current sticker, a sticker that is not a BitmapSticker, or missing data throws
            // here. The inner catch turns that into a null shapeBitmap instead of the error toast.
            try {
                stickerBitmap = ((StickerData) ((BitmapSticker) this.activity.stickerView.getCurrentSticker()).data).bitmap;
            } catch (Exception ignored) {
            }
            ClipboardShapeActivity.shapeBitmap = stickerBitmap;
            Intent intent = new Intent(this.activity, ClipboardShapeActivity.class);
            intent.putExtra("select_position", this.activity.stickerView.getShapeItemSelectPosition());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.clipboard_scale_in, 0);
        } catch (Exception e) {
            ToastUtils.makeText(this.activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
