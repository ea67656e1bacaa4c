package com.bramerel.clipboard;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.imagezoom.ImageViewTouch;

import data.helper.asset.base.AssetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClipboardActivity extends AppCompatActivity {

    public ClipboardFrameView frameView;

    public ImageView backBtn;

    public ImageViewTouch imageView;

    public boolean clipEnabled = false;

    /**
     * Applies the clip layout chosen by index, using the PNGs listed under currentAssetName as
     * frame stickers. Each sticker keeps its aspect ratio and is scaled to a fraction of the
     * displayed image width. Index 0 removes the clip. Indices above 10 change nothing except the
     * clip rect set before the switch.
     */
    public void applyClipLayout2(int index, String currentAssetName) {
        List<File> fileList = AssetHelper.getAssetFileList(currentAssetName);
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            pathList.add(fileList.get(i).getAbsolutePath());
        }
        // Read once, before any case runs. Every sticker size below comes from this width, so the
        // image must already be laid out. createScaledBitmap rejects a width or height of 0.
        final RectF imageRect = imageView.getBitmapRect();
        // Set bounding frame for clip
        frameView.setClipRectF(imageRect);
        switch (index) {
            case 0:
                // Index 0 turns clipping off and drops the frame's clip rect, so nothing is
                // decoded for it.
                clipEnabled = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                // The corner layout draws stickers but keeps clipping off, unlike indices 2 to 10.
                clipEnabled = false;

                Bitmap decodedTopLeftBmp = null;
                Bitmap decodedTopRightBmp = null;
                Bitmap decodedBottomLeftBmp = null;
                Bitmap decodedBottomRightBmp = null;
                String topLeftStickerPath = null;
                String bottomLeftStickerPath = null;
                String topRightStickerPath = null;
                String bottomRightStickerPath = null;
                // Matching is by substring of the absolute path, and the later else-if branches
                // are only tried when the earlier names do not match. A second file with the same
                // name overwrites the earlier path.
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i).contains("leftTop.png")) {
                        topLeftStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("rightTop.png")) {
                        topRightStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("leftBottom.png")) {
                        bottomLeftStickerPath = pathList.get(i);
                    } else if (pathList.get(i).contains("rightBottom.png")) {
                        bottomRightStickerPath = pathList.get(i);
                    }
                }

                // All four corner files must be present. decodeFile returns null for a missing or
                // unreadable file, and the scaling below then fails.
                decodedTopLeftBmp = BitmapFactory.decodeFile(topLeftStickerPath);
                decodedTopRightBmp = BitmapFactory.decodeFile(topRightStickerPath);
                decodedBottomLeftBmp = BitmapFactory.decodeFile(bottomLeftStickerPath);
                decodedBottomRightBmp = BitmapFactory.decodeFile(bottomRightStickerPath);

                // The width is cast to int before the integer division. The height keeps the
                // sticker's aspect ratio. For a 1001.7 px wide image and a 400x200 sticker: width
                // 1001/4 = 250, height 200 * (250.425 / 400) = 125.
                decodedTopLeftBmp = Bitmap.createScaledBitmap(decodedTopLeftBmp, (int) imageRect.width() / 4, (int) (decodedTopLeftBmp.getHeight() * (((float) imageRect.width() / 4) / decodedTopLeftBmp.getWidth())), true);
                decodedTopRightBmp = Bitmap.createScaledBitmap(decodedTopRightBmp, (int) imageRect.width() / 4, (int) (decodedTopRightBmp.getHeight() * (((float) imageRect.width() / 4) / decodedTopRightBmp.getWidth())), true);
                decodedBottomLeftBmp = Bitmap.createScaledBitmap(decodedBottomLeftBmp, (int) imageRect.width() / 4, (int) (decodedBottomLeftBmp.getHeight() * (((float) imageRect.width() / 4) / decodedBottomLeftBmp.getWidth())), true);
                decodedBottomRightBmp = Bitmap.createScaledBitmap(decodedBottomRightBmp, (int) imageRect.width() / 4, (int) (decodedBottomRightBmp.getHeight() * (((float) imageRect.width() / 4) / decodedBottomRightBmp.getWidth())), true);

                // Each flag matches the bitmap passed at the same position in setStickerBitmaps.
                // Keep the two calls in step.
                frameView.setStickerFlags(true, false, true, false, false, true, false, true);
                frameView.setStickerBitmaps(decodedTopLeftBmp, null, decodedTopRightBmp, null, null, decodedBottomLeftBmp, null, decodedBottomRightBmp);
                frameView.invalidate();
                break;
            case 2:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp2 = null;
                Bitmap decodedRightRightBmp2 = null;
                // At least two files must be listed, and only the first entry is checked. If it
                // contains "rightTop.png" it fills the third slot and the other file fills the
                // sixth. Otherwise the roles swap, whatever the other name is. Cases 5, 8 and 9
                // repeat this with half-width stickers.
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp2 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp2 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp2 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp2 = BitmapFactory.decodeFile(pathList.get(0));
                }
                // Here each sticker is a quarter of the image width. Case 5 uses the same slots at
                // half width.
                decodedLeftRightBmp2 = Bitmap.createScaledBitmap(decodedLeftRightBmp2, (int) imageRect.width() / 4, (int) (decodedLeftRightBmp2.getHeight() * (((float) imageRect.width() / 4) / decodedLeftRightBmp2.getWidth())), true);
                decodedRightRightBmp2 = Bitmap.createScaledBitmap(decodedRightRightBmp2, (int) imageRect.width() / 4, (int) (decodedRightRightBmp2.getHeight() * (((float) imageRect.width() / 4) / decodedRightRightBmp2.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp2, null, null, decodedRightRightBmp2, null, null);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled = true;
                // Only the first listed file is used. It is scaled to the full image width, so its
                // height follows its own aspect ratio.
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) imageRect.width(), (int) (bitmap.getHeight() * (((float) imageRect.width()) / bitmap.getWidth())), true);
                frameView.setStickerFlags(false, false, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, null, null, null, null, null, bitmap, null);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp5 = null;
                Bitmap decodedRightRightBmp5 = null;
                // Unlike the other two-file cases, this one checks for "leftTop.png". That file
                // goes to the first slot and the other file goes to the last slot.
                if (pathList.get(0).contains("leftTop.png")) {
                    decodedLeftRightBmp5 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp5 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp5 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp5 = BitmapFactory.decodeFile(pathList.get(0));
                }
                // Half width. For a 1000 px image and a 300x600 sticker this gives 500x1000.
                decodedLeftRightBmp5 = Bitmap.createScaledBitmap(decodedLeftRightBmp5, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp5.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp5.getWidth())), true);
                decodedRightRightBmp5 = Bitmap.createScaledBitmap(decodedRightRightBmp5, (int) imageRect.width() / 2, (int) (decodedRightRightBmp5.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp5.getWidth())), true);
                frameView.setStickerFlags(true, false, false, false, false, false, false, true);
                frameView.setStickerBitmaps(decodedLeftRightBmp5, null, null, null, null, null, null, decodedRightRightBmp5);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp6 = null;
                Bitmap decodedRightRightBmp6 = null;
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp6 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp6 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp6 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp6 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp6 = Bitmap.createScaledBitmap(decodedLeftRightBmp6, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp6.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp6.getWidth())), true);
                decodedRightRightBmp6 = Bitmap.createScaledBitmap(decodedRightRightBmp6, (int) imageRect.width() / 2, (int) (decodedRightRightBmp6.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp6.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp6, null, null, decodedRightRightBmp6, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled = true;
                Bitmap decodedTopBtm7 = null;
                Bitmap decodedBtm7 = null;
                // The match is case-sensitive, so "leftTop.png" and "rightTop.png" do not count as
                // "top.png". The file named top fills the second slot and the other file fills the
                // seventh.
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm7 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm7 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm7 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm7 = BitmapFactory.decodeFile(pathList.get(0));
                }
                // Both bars span the full image width, so tall source images give tall bars. A
                // 1000 px image with a 2000x100 source gives 1000x50.
                decodedTopBtm7 = Bitmap.createScaledBitmap(decodedTopBtm7, (int) imageRect.width(), (int) (decodedTopBtm7.getHeight() * (((float) imageRect.width()) / decodedTopBtm7.getWidth())), true);
                decodedBtm7 = Bitmap.createScaledBitmap(decodedBtm7, (int) imageRect.width(), (int) (decodedBtm7.getHeight() * (((float) imageRect.width()) / decodedBtm7.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm7, null, null, null, null, decodedBtm7, null);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled = true;
                Bitmap decodedTopBtm8 = null;
                Bitmap decodedBtm8 = null;
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm8 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm8 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm8 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm8 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedTopBtm8 = Bitmap.createScaledBitmap(decodedTopBtm8, (int) imageRect.width(), (int) (decodedTopBtm8.getHeight() * (((float) imageRect.width()) / decodedTopBtm8.getWidth())), true);
                decodedBtm8 = Bitmap.createScaledBitmap(decodedBtm8, (int) imageRect.width(), (int) (decodedBtm8.getHeight() * (((float) imageRect.width()) / decodedBtm8.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm8, null, null, null, null, decodedBtm8, null);
                frameView.invalidate();
                break;
            case 8:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp9 = null;
                Bitmap decodedRightRightBmp9 = null;
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp9 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp9 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp9 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp9 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp9 = Bitmap.createScaledBitmap(decodedLeftRightBmp9, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp9.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp9.getWidth())), true);
                decodedRightRightBmp9 = Bitmap.createScaledBitmap(decodedRightRightBmp9, (int) imageRect.width() / 2, (int) (decodedRightRightBmp9.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp9.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp9, null, null, decodedRightRightBmp9, null, null);
                frameView.invalidate();
                break;
            case 9:
                clipEnabled = true;
                Bitmap decodedLeftRightBmp10 = null;
                Bitmap decodedRightRightBmp10 = null;
                if (pathList.get(0).contains("rightTop.png")) {
                    decodedLeftRightBmp10 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedRightRightBmp10 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedLeftRightBmp10 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedRightRightBmp10 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedLeftRightBmp10 = Bitmap.createScaledBitmap(decodedLeftRightBmp10, (int) imageRect.width() / 2, (int) (decodedLeftRightBmp10.getHeight() * (((float) imageRect.width() / 2) / decodedLeftRightBmp10.getWidth())), true);
                decodedRightRightBmp10 = Bitmap.createScaledBitmap(decodedRightRightBmp10, (int) imageRect.width() / 2, (int) (decodedRightRightBmp10.getHeight() * (((float) imageRect.width() / 2) / decodedRightRightBmp10.getWidth())), true);
                frameView.setStickerFlags(false, false, true, false, false, true, false, false);
                frameView.setStickerBitmaps(null, null, decodedLeftRightBmp10, null, null, decodedRightRightBmp10, null, null);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled = true;
                Bitmap decodedTopBtm10 = null;
                Bitmap decodedBtm10 = null;
                if (pathList.get(0).contains("top" + ".png")) {
                    decodedTopBtm10 = BitmapFactory.decodeFile(pathList.get(0));
                    decodedBtm10 = BitmapFactory.decodeFile(pathList.get(1));
                } else {
                    decodedTopBtm10 = BitmapFactory.decodeFile(pathList.get(1));
                    decodedBtm10 = BitmapFactory.decodeFile(pathList.get(0));
                }
                decodedTopBtm10 = Bitmap.createScaledBitmap(decodedTopBtm10, (int) imageRect.width(), (int) (decodedTopBtm10.getHeight() * (((float) imageRect.width()) / decodedTopBtm10.getWidth())), true);
                decodedBtm10 = Bitmap.createScaledBitmap(decodedBtm10, (int) imageRect.width(), (int) (decodedBtm10.getHeight() * (((float) imageRect.width()) / decodedBtm10.getWidth())), true);
                frameView.setStickerFlags(false, true, false, false, false, false, true, false);
                frameView.setStickerBitmaps(null, decodedTopBtm10, null, null, null, null, decodedBtm10, null);
                frameView.invalidate();
                break;
            default:
                break;
        }
    }
}
