/*
 * Runnable that switches the owning activity into sticker editing once segmentation has set
 * segmentOutput. It first fits the main image to the screen with zoom turned off, shows the
 * category tabs with the local tab selected, and copies the output into cutoutBitmap. After 300 ms
 * it sets up the sticker view's three icons and replaces any existing stickers with one built from
 * the output. It then shows the transparent background and sizes the top and bottom bars from the
 * workspace height. Errors in the delayed part are swallowed.
 */
package alridex.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.base.common.imagezoom.ImageViewTouchBase;
import com.alriDex.AlriDexActivity;

import alridex.R;
import app.camera.listener.BitmapUtils;
import com.bramerel.sticker.BitmapSticker;
import com.bramerel.sticker.CommitIconEvent;
import com.bramerel.sticker.FlipIconEvent;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.ZoomIconEvent;

import java.util.Arrays;

public class StickerSetupTask implements Runnable {
    public final AlriDexActivity.SegmentTask owner;

    public StickerSetupTask(AlriDexActivity.SegmentTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The base image stays fitted to the screen and cannot be zoomed while stickers are being
        // edited.
        owner.funnyActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        owner.funnyActivity.mainImage.setScaleEnabled(false);

        owner.funnyActivity.categoryScroll.setVisibility(View.VISIBLE);
        // The local tab gets the selected background, and every other category tab is reset to the
        // plain one.
        owner.funnyActivity.localTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
        owner.funnyActivity.travelTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.natureTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.spaceTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.bloomTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.fireTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.paintTabText.setBackgroundResource(R.drawable.item_tab_bg);
        owner.funnyActivity.planetTabText.setBackgroundResource(R.drawable.item_tab_bg);
        // This requires segmentOutput to be set. A null value throws here, outside any try block.
        owner.funnyActivity.cutoutBitmap = Bitmap.createBitmap(owner.funnyActivity.segmentOutput);

        // postDelayed on the decor view runs the block on the UI thread after 300 ms. If the
        // workspace has not been laid out by then, the height read below is 0.
        owner.funnyActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.funnyActivity.stickerView.setIsFunnySticker(true);
                    Drawable drawable = ContextCompat.getDrawable(owner.funnyActivity, R.drawable.sticker_ic_commit_white_18dp);
                    // The three icons are created with the values 0, 3 and 1. The commit icon's
                    // event has enabled set to false.
                    StickerIcon commitIcon = new StickerIcon(drawable, 0);

                    CommitIconEvent commitIconEvent = new CommitIconEvent();
                    commitIconEvent.enabled = false;
                    commitIcon.iconEvent = commitIconEvent;

                    Drawable scaleDrawable = ContextCompat.getDrawable(owner.funnyActivity, R.drawable.sticker_ic_scale_white_18dp);
                    StickerIcon scaleIcon = new StickerIcon(scaleDrawable, 3);
                    scaleIcon.iconEvent = new ZoomIconEvent();

                    Drawable flipDrawable = ContextCompat.getDrawable(owner.funnyActivity, R.drawable.sticker_ic_flip_white_18dp);
                    StickerIcon flipIcon = new StickerIcon(flipDrawable, 1);
                    flipIcon.iconEvent = new FlipIconEvent();
                    owner.funnyActivity.stickerView.setIcons(Arrays.asList(commitIcon, scaleIcon, flipIcon));

                    Bitmap bitmap = Bitmap.createBitmap(owner.funnyActivity.segmentOutput);
                    Drawable cutoutDrawable = new BitmapDrawable(bitmap);
                    // Clearing the view first leaves exactly one cut-out sticker when this runs
                    // again after a new segmentation.
                    owner.funnyActivity.stickerView.removeAllStickers();
                    BitmapSticker sticker = new BitmapSticker(cutoutDrawable);
                    owner.funnyActivity.stickerView.addSticker(sticker, 1);

                    AlriDexActivity.showTransparentBackground(owner.funnyActivity);

                    // The workspace height is stored on the activity and also drives the padding
                    // below.
                    owner.funnyActivity.viewHeight = owner.funnyActivity.workSpace.getHeight();
                    int topBarHeight = BitmapUtils.getTopBarHeight();
                    // The padding is half of the space left below the top bar. Example: a
                    // viewHeight of 1801 and a top bar of 120 give (1801-120)/2 = 840, because
                    // integer division drops the odd pixel.
                    int workVerticalPadding = (owner.funnyActivity.viewHeight - BitmapUtils.getTopBarHeight()) / 2;
                    owner.funnyActivity.setTopBottomBarSize(topBarHeight, workVerticalPadding);
                } catch (Exception e) {
                }

            }
        }, 300);
    }
}
