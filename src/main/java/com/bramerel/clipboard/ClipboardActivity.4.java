package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.imagezoom.ImageViewTouch;
import com.bramerel.sticker.StickerView;

import app.galdarix.ImageUtils;
import lib.sticker.data.StickerData;
import lib.storage.core.file.FileUtils;
import lib.sticker.item.BitmapSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that places a photo inside decorative frame pieces and layers stickers over it. Results
 * from the editor screens arrive through default shared preferences and are picked up in onResume.
 */
public class ClipboardActivity extends AppCompatActivity {
    public FrameLayout container;
    public ClipboardFrameView frameView;
    public ImageViewTouch imageView;

    public FrameLayout bgContainer;
    public ClipboardBgFragment bgFragment;
    public ClipboardBorderFragment borderFragment;
    /**
     * Static, so it is shared by every instance of this screen. onResume reads it only while a
     * scale result is waiting, and clears it on every resume, so it never carries over to a later
     * return.
     */
    public static boolean isActive;

    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public Bitmap backupBitmap;

    public StickerView stickerView;
    public SeekBar seekBar;
    public boolean clipEnabled = false;

    // Picks up results that the editor screens left in the preferences.
    @Override
    public void onResume() {
        super.onResume();
        // Each of the three keys is read once and then overwritten with null, even when loading
        // fails. Without that, the same result would be applied again on every later resume.
        String key = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_add_photo_path", null);
        if (key != null) {
            try {
                Bitmap bitmap = ImageUtils.loadScaledBitmap(this, key);
                StickerData stickerData = new StickerData();
                // The sticker image and its mask get separate mutable copies, so drawing on one
                // never changes the other.
                stickerData.setBitmap(bitmap.copy(bitmap.getConfig(), true));
                stickerData.maskBitmap = bitmap.copy(bitmap.getConfig(), true);
                stickerData.offsetX = 0;
                stickerData.offsetY = 0;
                stickerData.shapeType = -1;
                stickerData.edited = true;
                // Inserted at index 1 rather than appended. Border and icons are then hidden on
                // the whole sticker view.
                stickerView.addStickerAt(new BitmapSticker(stickerData), 1);
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
            } catch (Exception | OutOfMemoryError ignored) {
            }
            // apply() writes to disk in the background, but the in-memory value changes at once. A
            // resume that follows straight after will therefore see null.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_add_photo_path", null).apply();
        }

        String key2 = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_scale_result_file_path", null);
        if (key2 != null) {
            try {
                // When the flag is set, the scale result becomes a new sticker that reuses the
                // current sticker's mask. When it is not set, the result replaces the main photo.
                // Either way the flag is cleared first.
                if (isActive) {
                    isActive = false;
                    if (borderFragment != null) {
                        if (borderFragment.sizeBar != null) {
                            borderFragment.sizeBar.setProgress(0);
                        }
                        if (borderFragment.strengthBar != null) {
                            borderFragment.strengthBar.setProgress(0);
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(key2);
                    // Assumes the current sticker is a BitmapSticker. With no current sticker, or
                    // another type, the exception is caught here and the stored path is still
                    // cleared below.
                    Bitmap maskBitmap = ((StickerData) (((BitmapSticker) stickerView.getCurrentSticker()).data)).maskBitmap;
                    StickerData stickerData = new StickerData();
                    stickerData.setBitmap(bitmap);
                    stickerData.maskBitmap = maskBitmap;
                    stickerData.offsetX = 0;
                    stickerData.offsetY = 0;
                    stickerData.shapeType = -1;
                    stickerData.edited = true;
                    stickerView.addSticker(new BitmapSticker(stickerData));
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(key2);
                    originalBitmap = Bitmap.createBitmap(bitmap);
                    // The backup is taken from a mutable copy of the new original, so later edits
                    // to the original do not reach it.
                    backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                    // Integer division: a progress of 10 gives 2, and any value from 0 to 3 gives
                    // 0.
                    resultBitmap = applyEffect(bitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(resultBitmap);
                    // The clip rect follows the bounds of the newly shown bitmap, so it must be
                    // set after setImageBitmap.
                    frameView.setClipRectF(imageView.getBitmapRect());
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_scale_result_file_path", null).apply();
        } else {
            // With no scale result waiting, the flag is dropped, so a set flag never outlives the
            // current resume.
            isActive = false;
        }
        String key3 = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (key3 != null) {
            try {
                // Size and strength are reset to 0 before the shape result is added, so that
                // sticker starts with no border.
                if (borderFragment != null) {
                    if (borderFragment.sizeBar != null) {
                        borderFragment.sizeBar.setProgress(0);
                    }
                    if (borderFragment.strengthBar != null) {
                        borderFragment.strengthBar.setProgress(0);
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(key3);
                Bitmap maskBitmap = ((StickerData) (((BitmapSticker) stickerView.getCurrentSticker()).data)).maskBitmap;
                StickerData stickerData = new StickerData();
                stickerData.setBitmap(bitmap);
                stickerData.maskBitmap = maskBitmap;
                stickerData.offsetX = 0;
                stickerData.offsetY = 0;
                // Shape results use shapeType 0, while the other two results use -1.
                stickerData.shapeType = 0;
                stickerData.edited = true;
                stickerView.addSticker(new BitmapSticker(stickerData));
                // The selected shape index is read from preferences, and 0 is used when none has
                // been stored.
                stickerView.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
                if (stickerData.hideLayout) {
                    if (borderFragment != null && borderFragment.shapeLayout != null) {
                        borderFragment.shapeLayout.setVisibility(View.GONE);
                    }
                } else if (borderFragment != null && borderFragment.shapeLayout != null) {
                    borderFragment.shapeLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }
    }

    /**
     * Hides the background panel and removes its fragment. A backup is refreshed from the original
     * only when the original exists and has not been recycled.
     */
    public void removeBgFragment() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            backupBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
            bgContainer.setVisibility(View.GONE);
            // commitAllowingStateLoss lets the removal run even after the activity state has been
            // saved. In that case the removal may be missing when the state is restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(bgFragment)
                    .commitAllowingStateLoss();
        } else {
            bgContainer.setVisibility(View.GONE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(bgFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds frame style position from the image files listed under asset, each scaled to the
     * photo's on-screen bounds. Every case except 0 and 7 and 10 reads framePath.get(0) and
     * get(1), so the folder must hold at least two files. Cases 7 and 10 need all four corner
     * files. Otherwise get() or getHeight() throws, and nothing here catches it.
     */
    public void applyFrameLayout(int position, String asset) {
        ArrayList<String> framePath = new ArrayList<>();
        List<File> files = FileUtils.listFiles(asset);
        for (int i = 0; i < files.size(); i++) {
            framePath.add(files.get(i).getAbsolutePath());
        }
        RectF rectF = imageView.getBitmapRect();
        // Set before the switch so every case starts with the current bounds. Case 0 then clears
        // it.
        frameView.setClipRectF(rectF);

        // In every case, the true flags passed to setSides mark the same slots that receive a
        // non-null piece in setPieces. The two calls must be kept in step.
        switch (position) {
            case 0:
                // Only positions 0 and 1 leave clipping off. Every other frame turns it on.
                clipEnabled = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipEnabled = false;
                Bitmap horRight;
                Bitmap horLeft;

                // The order of the listed files is not relied on. The first file's name decides
                // which piece it is, and the other file is taken as its partner.
                if (framePath.get(0).contains("left.png")) {
                    horLeft = BitmapFactory.decodeFile(framePath.get(0));
                    horRight = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    horLeft = BitmapFactory.decodeFile(framePath.get(1));
                    horRight = BitmapFactory.decodeFile(framePath.get(0));
                }

                int oldWidthLeft = horLeft.getWidth();
                int newHeightLeft = (int) rectF.height();
                // Side pieces are scaled to the photo's height with their aspect kept.
                // rectF.height() is a float, so the division is not truncated. Example: height 900
                // and a 60x300 piece give 900 / 300 * 60 = 180 wide.
                int newWidthLeft = (int) (rectF.height() / horLeft.getHeight() * oldWidthLeft);

                Bitmap leftScaled = Bitmap.createScaledBitmap(horLeft, newWidthLeft, newHeightLeft, true);

                int oldWidthRight = horRight.getWidth();
                int newHeightRight = (int) rectF.height();
                int newWidthRight = (int) (rectF.height() / horRight.getHeight() * oldWidthRight);

                Bitmap rightScaled = Bitmap.createScaledBitmap(horRight, newWidthRight, newHeightRight, true);

                frameView.setSides(false, false, false, true, true, false, false, false);
                frameView.setPieces(null, null, null, leftScaled, rightScaled, null, null, null);
                frameView.invalidate();
                break;
            case 2:
                clipEnabled = true;

                Bitmap vertTop;
                Bitmap vertBot;
                if (framePath.get(0).contains("top.png")) {
                    vertTop = BitmapFactory.decodeFile(framePath.get(0));
                    vertBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    vertTop = BitmapFactory.decodeFile(framePath.get(1));
                    vertBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthTop = (int) rectF.width();
                int oldHeightTop = vertTop.getHeight();
                // Top and bottom pieces are scaled to the photo's width with their aspect kept.
                // Example: width 1080 and a 540x120 piece give 1080 / 540 * 120 = 240 high.
                int newHeightTop = (int) ((rectF.width() / vertTop.getWidth()) * oldHeightTop);

                Bitmap topScaled = Bitmap.createScaledBitmap(vertTop, newWidthTop, newHeightTop, true);

                int newWidthBot = (int) rectF.width();
                int oldHeightBot = vertBot.getHeight();
                int newHeightBot = (int) ((rectF.width() / vertBot.getWidth()) * oldHeightBot);

                Bitmap botScaled = Bitmap.createScaledBitmap(vertBot, newWidthBot, newHeightBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, topScaled, null, null, null, null, botScaled, null);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled = true;
                Bitmap vert4LeftTop;
                Bitmap vert4RightBot;
                if (framePath.get(0).contains("leftTop.png")) {
                    vert4LeftTop = BitmapFactory.decodeFile(framePath.get(0));
                    vert4RightBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    vert4LeftTop = BitmapFactory.decodeFile(framePath.get(1));
                    vert4RightBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                // The cast happens before the division, so the width is integer-halved: 1081.6
                // becomes 1081 / 2 = 540. The height divides the float width by 2f: a 200x100
                // piece gives 1081.6 / 2 / 200 * 100 = 270.
                int newLTWidthVert4 = (int) rectF.width() / 2;
                int oldLTHeightVert4 = vert4LeftTop.getHeight();
                int newLTHeightVert4 = (int) ((rectF.width() / 2f / vert4LeftTop.getWidth()) * oldLTHeightVert4);

                Bitmap Vert4LeftTopScaled = Bitmap.createScaledBitmap(vert4LeftTop, newLTWidthVert4, newLTHeightVert4, true);

                int newRBWidthVert4 = (int) rectF.width() / 2;
                int oldRBHeightVert4 = vert4RightBot.getHeight();
                int newRBHeightVert4 = (int) ((rectF.width() / 2f / vert4RightBot.getWidth()) * oldRBHeightVert4);

                Bitmap Vert4RightBotScaled = Bitmap.createScaledBitmap(vert4RightBot, newRBWidthVert4, newRBHeightVert4, true);
                frameView.setSides(true, false, false, false, false, false, false, true);
                frameView.setPieces(Vert4LeftTopScaled, null, null, null, null, null, null, Vert4RightBotScaled);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled = true;
                Bitmap linkedVertTop;
                Bitmap linkedVertBot;
                if (framePath.get(0).contains("top.png")) {
                    linkedVertTop = BitmapFactory.decodeFile(framePath.get(0));
                    linkedVertBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    linkedVertTop = BitmapFactory.decodeFile(framePath.get(1));
                    linkedVertBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthLTop = (int) rectF.width();
                int oldHeightLTop = linkedVertTop.getHeight();
                int newHeightLTop = (int) ((rectF.width() / linkedVertTop.getWidth()) * oldHeightLTop);

                Bitmap linkedTopScaled = Bitmap.createScaledBitmap(linkedVertTop, newWidthLTop, newHeightLTop, true);

                int newWidthLBot = (int) rectF.width();
                int oldHeightLBot = linkedVertBot.getHeight();
                int newHeightLBot = (int) ((rectF.width() / linkedVertBot.getWidth()) * oldHeightLBot);

                Bitmap linkedBotScaled = Bitmap.createScaledBitmap(linkedVertBot, newWidthLBot, newHeightLBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, linkedTopScaled, null, null, null, null, linkedBotScaled, null);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled = true;
                Bitmap veriPhotoTop;
                Bitmap veriPhotoBot;
                if (framePath.get(0).contains("top.png")) {
                    veriPhotoTop = BitmapFactory.decodeFile(framePath.get(0));
                    veriPhotoBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    veriPhotoTop = BitmapFactory.decodeFile(framePath.get(1));
                    veriPhotoBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthVeriTop = (int) rectF.width();
                int oldHeightVeriTop = veriPhotoTop.getHeight();
                int newHeightVeriTop = (int) ((rectF.width() / veriPhotoTop.getWidth()) * oldHeightVeriTop);

                Bitmap veriTopScaled = Bitmap.createScaledBitmap(veriPhotoTop, newWidthVeriTop, newHeightVeriTop, true);

                int newWidthVeriBot = (int) rectF.width();
                int oldHeightVeriBot = veriPhotoBot.getHeight();
                int newHeightVeriBot = (int) ((rectF.width() / veriPhotoBot.getWidth()) * oldHeightVeriBot);

                Bitmap veriBotScaled = Bitmap.createScaledBitmap(veriPhotoBot, newWidthVeriBot, newHeightVeriBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, veriTopScaled, null, null, null, null, veriBotScaled, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled = true;
                Bitmap talkTop;
                Bitmap talkBot;
                if (framePath.get(0).contains("top.png")) {
                    talkTop = BitmapFactory.decodeFile(framePath.get(0));
                    talkBot = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    talkTop = BitmapFactory.decodeFile(framePath.get(1));
                    talkBot = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthTalkTop = (int) rectF.width();
                int oldHeightTalkTop = talkTop.getHeight();
                int newHeightTalkTop = (int) ((rectF.width() / talkTop.getWidth()) * oldHeightTalkTop);

                Bitmap talkTopScaled = Bitmap.createScaledBitmap(talkTop, newWidthTalkTop, newHeightTalkTop, true);

                int newWidthTalkBot = (int) rectF.width();
                int oldHeightTalkBot = talkBot.getHeight();
                int newHeightTalkBot = (int) ((rectF.width() / talkBot.getWidth()) * oldHeightTalkBot);

                Bitmap talkBotScaled = Bitmap.createScaledBitmap(talkBot, newWidthTalkBot, newHeightTalkBot, true);

                frameView.setSides(false, true, false, false, false, false, true, false);
                frameView.setPieces(null, talkTopScaled, null, null, null, null, talkBotScaled, null);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled = true;
                Bitmap lt4LeftTop = null;
                Bitmap lt4RightTop = null;
                Bitmap lt4LeftBot = null;
                Bitmap lt4RightBot = null;

                // Pieces are matched by file name, so the order of the files does not matter. A
                // name that matches none of the four is ignored.
                for (int i = 0; i < framePath.size(); i++) {
                    if (framePath.get(i).contains("leftTop.png")) {
                        lt4LeftTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightTop.png")) {
                        lt4RightTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("leftBottom.png")) {
                        lt4LeftBot = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightBottom.png")) {
                        lt4RightBot = BitmapFactory.decodeFile(framePath.get(i));
                    }
                }

                // Each corner piece takes a quarter of the photo width. Example: width 1080 and a
                // 90x120 piece give 270 wide and 1080 / 4 / 90 * 120 = 360 high.
                int newWidthLt4LeftTop = (int) rectF.width() / 4;
                int oldHeightLt4LeftTop = lt4LeftTop.getHeight();
                int newHeightLt4LeftTop = (int) ((rectF.width() / 4f / lt4LeftTop.getWidth()) * oldHeightLt4LeftTop);

                Bitmap lt4LeftTopScaled = Bitmap.createScaledBitmap(lt4LeftTop, newWidthLt4LeftTop, newHeightLt4LeftTop, true);

                int newWidthLt4RightTop = (int) rectF.width() / 4;
                int oldHeightLt4RightTop = lt4RightTop.getHeight();
                int newHeightLt4RightTop = (int) ((rectF.width() / 4f / lt4RightTop.getWidth()) * oldHeightLt4RightTop);

                Bitmap lt4RightTopScaled = Bitmap.createScaledBitmap(lt4RightTop, newWidthLt4RightTop, newHeightLt4RightTop, true);

                int newWidthLt4LeftBot = (int) rectF.width() / 4;
                int oldHeightLt4LeftBot = lt4LeftBot.getHeight();
                int newHeightLt4LeftBot = (int) ((rectF.width() / 4f / lt4LeftBot.getWidth()) * oldHeightLt4LeftBot);

                Bitmap lt4LeftBotScaled = Bitmap.createScaledBitmap(lt4LeftBot, newWidthLt4LeftBot, newHeightLt4LeftBot, true);

                int newWidthLt4RightBot = (int) rectF.width() / 4;
                int oldHeightLt4RightBot = lt4RightBot.getHeight();
                int newHeightLt4RightBot = (int) ((rectF.width() / 4f / lt4RightBot.getWidth()) * oldHeightLt4RightBot);

                Bitmap lt4RightBotScaled = Bitmap.createScaledBitmap(lt4RightBot, newWidthLt4RightBot, newHeightLt4RightBot, true);
                frameView.setSides(true, false, true, false, false, true, false, true);
                frameView.setPieces(lt4LeftTopScaled, null, lt4RightTopScaled, null, null, lt4LeftBotScaled, null, lt4RightBotScaled);
                frameView.invalidate();
                break;
            case 8:
                clipEnabled = true;
                Bitmap talk4LeftTop;
                Bitmap tal4kRightTop;
                // Only two pieces are used here. A first file whose name does not contain
                // "rightTop.png" is taken as the left-top piece.
                if (framePath.get(0).contains("rightTop.png")) {
                    tal4kRightTop = BitmapFactory.decodeFile(framePath.get(0));
                    talk4LeftTop = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    tal4kRightTop = BitmapFactory.decodeFile(framePath.get(1));
                    talk4LeftTop = BitmapFactory.decodeFile(framePath.get(0));
                }

                int newWidthTalk4LeftTop = (int) rectF.width() / 4;
                int oldHeightTalk4LeftTop = talk4LeftTop.getHeight();
                int newHeightTalk4LeftTop = (int) ((rectF.width() / 4f / talk4LeftTop.getWidth()) * oldHeightTalk4LeftTop);

                Bitmap talk4LeftTopScaled = Bitmap.createScaledBitmap(talk4LeftTop, newWidthTalk4LeftTop, newHeightTalk4LeftTop, true);

                int newWidthTalk4RightTop = (int) rectF.width() / 4;
                int oldHeightTalk4RightTop = tal4kRightTop.getHeight();
                int newHeightTalk4RightTop = (int) ((rectF.width() / 4f / tal4kRightTop.getWidth()) * oldHeightTalk4RightTop);

                Bitmap talk4RightTopScaled = Bitmap.createScaledBitmap(tal4kRightTop, newWidthTalk4RightTop, newHeightTalk4RightTop, true);

                frameView.setSides(false, false, true, false, false, true, false, false);
                frameView.setPieces(null, null, talk4RightTopScaled, null, null, talk4LeftTopScaled, null, null);
                frameView.invalidate();
                break;
            case 9:
                clipEnabled = true;
                Bitmap verticalLeft;
                Bitmap verticalRight;
                if (framePath.get(0).contains("left.png")) {
                    verticalLeft = BitmapFactory.decodeFile(framePath.get(0));
                    verticalRight = BitmapFactory.decodeFile(framePath.get(1));
                } else {
                    verticalLeft = BitmapFactory.decodeFile(framePath.get(1));
                    verticalRight = BitmapFactory.decodeFile(framePath.get(0));
                }

                int oldWidth = verticalLeft.getWidth();
                int newHeight = (int) rectF.height();
                int newWidth = (int) (rectF.height() / verticalLeft.getHeight() * oldWidth);

                Bitmap verticalLeftScaled = Bitmap.createScaledBitmap(verticalLeft, newWidth, newHeight, true);

                // These variables are declared in case 1. A switch shares one scope, so moving or
                // renaming those declarations breaks this case.
                oldWidthRight = verticalRight.getWidth();
                newHeightRight = (int) rectF.height();
                newWidthRight = (int) (rectF.height() / verticalRight.getHeight() * oldWidthRight);

                Bitmap vertLevelBgRight = Bitmap.createScaledBitmap(verticalRight, newWidthRight, newHeightRight, true);

                frameView.setSides(false, false, false, true, true, false, false, false);
                frameView.setPieces(null, null, null, verticalLeftScaled, vertLevelBgRight, null, null, null);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled = true;
                Bitmap lt4LevelLeftTop = null;
                Bitmap lt4LevelRightTop = null;
                Bitmap lt4LevelLeftBot = null;
                Bitmap lt4LevelRightBot = null;

                // Same name matching as case 7. All four corner files must be present, or
                // getHeight() throws on a null piece.
                for (int i = 0; i < framePath.size(); i++) {
                    if (framePath.get(i).contains("leftTop.png")) {
                        lt4LevelLeftTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightTop.png")) {
                        lt4LevelRightTop = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("leftBottom.png")) {
                        lt4LevelLeftBot = BitmapFactory.decodeFile(framePath.get(i));
                    } else if (framePath.get(i).contains("rightBottom.png")) {
                        lt4LevelRightBot = BitmapFactory.decodeFile(framePath.get(i));
                    }
                }

                int newWidthLt4LevelLeftTop = (int) rectF.width() / 4;
                int oldHeightLt4LevelLeftTop = lt4LevelLeftTop.getHeight();
                int newHeightLt4LevelLeftTop = (int) ((rectF.width() / 4f / lt4LevelLeftTop.getWidth()) * oldHeightLt4LevelLeftTop);

                Bitmap lt4LevelLeftTopScaled = Bitmap.createScaledBitmap(lt4LevelLeftTop, newWidthLt4LevelLeftTop, newHeightLt4LevelLeftTop, true);

                int newWidthLt4LevelRightTop = (int) rectF.width() / 4;
                int oldHeightLt4LevelRightTop = lt4LevelRightTop.getHeight();
                int newHeightLt4LevelRightTop = (int) ((rectF.width() / 4.0f / lt4LevelRightTop.getWidth()) * oldHeightLt4LevelRightTop);

                Bitmap lt4LevelRightTopScaled = Bitmap.createScaledBitmap(lt4LevelRightTop, newWidthLt4LevelRightTop, newHeightLt4LevelRightTop, true);

                int newWidthLt4LevelLeftBot = (int) rectF.width() / 4;
                int oldHeightLt4LevelLeftBot = lt4LevelLeftBot.getHeight();
                int newHeightLt4LevelLeftBot = (int) ((rectF.width() / 4f / lt4LevelLeftBot.getWidth()) * oldHeightLt4LevelLeftBot);

                Bitmap lt4LevelLeftBotScaled = Bitmap.createScaledBitmap(lt4LevelLeftBot, newWidthLt4LevelLeftBot, newHeightLt4LevelLeftBot, true);

                int newWidthLt4LevelRightBot = (int) rectF.width() / 4;
                int oldHeightLt4LevelRightBot = lt4LevelRightBot.getHeight();
                int newHeightLt4LevelRightBot = (int) ((rectF.width() / 4f / lt4LevelRightBot.getWidth()) * oldHeightLt4LevelRightBot);

                Bitmap lt4LevelRightBotScaled = Bitmap.createScaledBitmap(lt4LevelRightBot, newWidthLt4LevelRightBot, newHeightLt4LevelRightBot, true);
                frameView.setSides(true, false, true, false, false, true, false, true);
                frameView.setPieces(lt4LevelLeftTopScaled, null, lt4LevelRightTopScaled, null, null, lt4LevelLeftBotScaled, null, lt4LevelRightBotScaled);
                frameView.invalidate();
                break;
            // Any other position leaves the clip rect set from the photo bounds and changes
            // neither the pieces nor clipEnabled.
            default:
                break;
        }
    }
}
