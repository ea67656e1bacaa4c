package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import app.camera.listener.CameraUtils;
import app.clipboard.handlers.StickerDrawable;
import app.clipboard.handlers.Strings;
import app.clipboard.sticker.BitmapSticker;
import app.clipboard.sticker.Sticker;
import app.common.utils.FileUtils;
import app.ui.toast.utils.ToastUtils;

import com.base.common.imagezoom.ImageViewTouch;
import com.bramerel.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClipboardActivity extends AppCompatActivity {
	public ClipboardFrameView frameView;
	public BitmapSaveTask saveTask;
	public RectF cropRect;
	public boolean isEdited;
	public Bitmap originalBitmap;
	public Bitmap resultBitmap;
	public TextView textView;
	public FrameLayout container;
	public StickerView stickerView;
	public ImageViewTouch imageView;
	public SeekBar seekBar;
	public boolean clipEnabled = false;

	
	/**
	 * type picks a frame layout built from the image files in Folder. setFlags and setBitmaps take
	 * the same eight positional slots: leftTop, full width, rightTop, left, right, leftBottom,
	 * bottom and rightBottom. Each flag is true exactly where a bitmap is passed, and unused slots
	 * get null.
	 */
	public void applyLayout(int type, String Folder) {
    	final List<File> files = FileUtils.listFiles(Folder);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
        	paths.add(files.get(i).getAbsolutePath());
        }
        // The clip starts as the displayed bitmap's bounds. Layout 0 clears it back to null.
        RectF Rect = imageView.getBitmapRect();
        frameView.setClipRectF(Rect);
        switch (type) {
        	case 0:
        		// Only layouts 0 and 1 turn clipping off; every other layout turns it on.
        		clipEnabled = false;
				frameView.setClipRectF(null);
				frameView.invalidate();
				break;
        	case 1:
				clipEnabled = false;
				Bitmap bitA;
				Bitmap bitB;
				// The folder must hold at least two files, since paths.get(1) is read. The order
				// of the listing is not relied on: the first path's name decides which bitmap is
				// which. The other file is taken as the partner without checking its name.
				if (paths.get(0).contains("leftTop.png")) {
					bitA = BitmapFactory.decodeFile(paths.get(0));
					bitB = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitB = BitmapFactory.decodeFile(paths.get(0));
					bitA = BitmapFactory.decodeFile(paths.get(1));
				}
					// Rect.width() is a float, so the height keeps the source aspect ratio. For
					// example, a width of 1000 and a 400x200 source give 500 wide and (500 / 400)
					// * 200 = 250 tall.
					bitA = Bitmap.createScaledBitmap(bitA, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitA.getWidth() * bitA.getHeight()),
													true);
					bitB = Bitmap.createScaledBitmap(bitB, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitB.getWidth() * bitB.getHeight()),
													true);
				frameView.setFlags(true, false, false, false, false, false, false, true);
				frameView.setBitmaps(bitA, null, null, null, null, null, null, bitB);
            	frameView.invalidate();
            	break;
            case 2:
            	clipEnabled = true;
				Bitmap bitC;
				Bitmap bitD;
				if (paths.get(0).contains("rightTop.png")) {
					bitC = BitmapFactory.decodeFile(paths.get(0));
					bitD = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitD = BitmapFactory.decodeFile(paths.get(0));
					bitC = BitmapFactory.decodeFile(paths.get(1));
				}
					bitC = Bitmap.createScaledBitmap(bitC, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitC.getWidth() * bitC.getHeight()),
													true);
					bitD = Bitmap.createScaledBitmap(bitD, (int)Rect.width() / 2,
													(int)((Rect.width() / 2) / bitD.getWidth() * bitD.getHeight()),
													true);
				frameView.setFlags(false, false, true, false, false, true, false, false);
				frameView.setBitmaps(null, null, bitC, null, null, bitD, null, null);
            	frameView.invalidate();
            	break;
			case 3:
				clipEnabled = true;
				Bitmap bitE = BitmapFactory.decodeFile(paths.get(0));
					bitE = Bitmap.createScaledBitmap(bitE, (int)Rect.width(), (int)(Rect.width() / bitE.getWidth() * bitE.getHeight()), true);
				frameView.setFlags(false, true, false, false, false, false, false, false);
				frameView.setBitmaps(null, bitE, null, null, null, null, null, null);
            	frameView.invalidate();
            	break;
			case 4:
				clipEnabled = true;
				Bitmap bitF = null;
				Bitmap bitG = null;
				Bitmap bitH = null;
				Bitmap bitI = null;	
				String leftTop = null, rightTop = null, leftBottom = null, rightBottom = null;
				// Names are matched as substrings of the full absolute path, and a later match
				// overwrites an earlier one. All four corner files must be present, because every
				// decoded bitmap is dereferenced when scaled below.
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom=paths.get(i);
					}
				}
				bitF = BitmapFactory.decodeFile(leftTop);
				bitG = BitmapFactory.decodeFile(rightTop);
				bitH = BitmapFactory.decodeFile(leftBottom);
				bitI = BitmapFactory.decodeFile(rightBottom);
				// Each corner gets a quarter of the displayed width. For example, 1000 gives 250
				// wide, and a 100x80 source becomes 250x200.
				bitF = Bitmap.createScaledBitmap(bitF, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitF.getWidth() * bitF.getHeight()),
												true);
				bitG = Bitmap.createScaledBitmap(bitG, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitG.getWidth() * bitG.getHeight()),
												true);
				bitH = Bitmap.createScaledBitmap(bitH, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitH.getWidth() * bitH.getHeight()),
												true);
				bitI = Bitmap.createScaledBitmap(bitI, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitI.getWidth() * bitI.getHeight()),
												true);
				frameView.setFlags(true, false, true, false, false, true, false, true);
				frameView.setBitmaps(bitF, null, bitG, null, null, bitH, null, bitI);
            	frameView.invalidate();
            	break;
            case 5:
				clipEnabled = true;
				Bitmap bitJ;
				Bitmap bitK;
				if (paths.get(0).contains("left.png")) {
					bitJ = BitmapFactory.decodeFile(paths.get(0));
					bitK = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitK = BitmapFactory.decodeFile(paths.get(0));
					bitJ = BitmapFactory.decodeFile(paths.get(1));
				}
					
					// The left and right pieces are fitted to the full displayed height with the
					// width in proportion. For example, a height of 900 and a 100x300 source give
					// 300x900.
					bitJ = Bitmap.createScaledBitmap(bitJ, (int)(Rect.height() / bitJ.getHeight() * bitJ.getWidth()), (int)Rect.height(), true);
					bitK = Bitmap.createScaledBitmap(bitK, (int)(Rect.height() / bitK.getHeight() * bitK.getWidth()), (int)Rect.height(), true);
				frameView.setFlags(false, false, false, true, true, false, false, false);
				frameView.setBitmaps(null, null, null, bitJ, bitK, null, null, null);
            	frameView.invalidate();
            	break;
			case 6:
	            clipEnabled = true;
				Bitmap bitL;
				Bitmap bitM;
				if (paths.get(0).contains("left.png")) {
					bitL = BitmapFactory.decodeFile(paths.get(0));
					bitM = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitM = BitmapFactory.decodeFile(paths.get(0));
					bitL = BitmapFactory.decodeFile(paths.get(1));
				}
					bitL = Bitmap.createScaledBitmap(bitL, (int)(Rect.height() / bitL.getHeight() * bitL.getWidth()), (int)Rect.height(), true);
					bitM = Bitmap.createScaledBitmap(bitM, (int)(Rect.height() / bitM.getHeight() * bitM.getWidth()), (int)Rect.height(), true);
				frameView.setFlags(false, false, false, true, true, false, false, false);
				frameView.setBitmaps(null, null, null, bitL, bitM, null, null, null);
            	frameView.invalidate();
            	break;
			case 7:
				clipEnabled = true;
				Bitmap bitN = BitmapFactory.decodeFile(paths.get(0));
					bitN = Bitmap.createScaledBitmap(bitN, (int)Rect.width(), (int)(Rect.width() / bitN.getWidth() * bitN.getHeight()), true);
				frameView.setFlags(false, true, false, false, false, false, false, false);
				frameView.setBitmaps(null, bitN, null, null, null, null, null, null);
                frameView.invalidate();
            	break;
			case 8:
				clipEnabled = true;
				Bitmap bitO = null;
				Bitmap bitP = null;
				Bitmap bitQ = null;
				Bitmap bitR = null;

				String leftTop2 = null, rightTop2 = null, leftBottom2 = null, rightBottom2 = null;
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop2=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop2=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom2=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom2=paths.get(i);
					}
				}
				bitO = BitmapFactory.decodeFile(leftTop2);
				bitP = BitmapFactory.decodeFile(rightTop2);
				bitQ = BitmapFactory.decodeFile(leftBottom2);
				bitR = BitmapFactory.decodeFile(rightBottom2);
				bitO = Bitmap.createScaledBitmap(bitO, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitO.getWidth() * bitO.getHeight()),
												true);
				bitP = Bitmap.createScaledBitmap(bitP, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitP.getWidth() * bitP.getHeight()),
												true);
				bitQ = Bitmap.createScaledBitmap(bitQ, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitQ.getWidth() * bitQ.getHeight()),
												true);
				bitR = Bitmap.createScaledBitmap(bitR, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitR.getWidth() * bitR.getHeight()),
												true);
				frameView.setFlags(true, false, true, false, false, true, false, true);
				frameView.setBitmaps(bitO, null, bitP, null, null, bitQ, null, bitR);
            	frameView.invalidate();
            	break;
			case 9:
	            clipEnabled = true;
				Bitmap bitS = null;
				Bitmap bitT = null;
				Bitmap bitU = null;
				Bitmap bitV = null;
				Bitmap bitW = null;

				String leftTop3 = null, rightTop3 = null, leftBottom3 = null, rightBottom3 = null, bottom3 = null;
				for (int i = 0; i < paths.size(); i++) {
					if (paths.get(i).contains("leftTop.png")) {
						leftTop3=paths.get(i);
					} else if (paths.get(i).contains("rightTop.png")) {
						rightTop3=paths.get(i);
					} else if (paths.get(i).contains("leftBottom.png")) {
						leftBottom3=paths.get(i);
					} else if (paths.get(i).contains("rightBottom.png")) {
						rightBottom3=paths.get(i);
					} else if (paths.get(i).contains("bottom.png")) {
						bottom3=paths.get(i);
					}
				}
				bitS = BitmapFactory.decodeFile(leftTop3);
				bitT = BitmapFactory.decodeFile(rightTop3);
				bitU = BitmapFactory.decodeFile(leftBottom3);
				bitV = BitmapFactory.decodeFile(rightBottom3);
				bitW = BitmapFactory.decodeFile(bottom3);
				bitS = Bitmap.createScaledBitmap(bitS, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitS.getWidth() * bitS.getHeight()),
												true);
				bitT = Bitmap.createScaledBitmap(bitT, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitT.getWidth() * bitT.getHeight()),
												true);
				bitU = Bitmap.createScaledBitmap(bitU, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitU.getWidth() * bitU.getHeight()),
												true);
				bitV = Bitmap.createScaledBitmap(bitV, (int)Rect.width() / 4,
												(int)((Rect.width() / 4) / bitV.getWidth() * bitV.getHeight()),
												true);
				// The bottom piece spans the full displayed width, unlike the quarter-width
				// corners.
				bitW = Bitmap.createScaledBitmap(bitW, (int)Rect.width(), (int)((Rect.width() / bitW.getWidth()) * bitW.getHeight()), true);
				frameView.setFlags(true, false, true, false, false, true, true, true);
				frameView.setBitmaps(bitS, null, bitT, null, null, bitU, bitW, bitV);

            	frameView.invalidate();
            	break;
        	case 10:
            	clipEnabled = true;
				Bitmap bitX;
				Bitmap bitY;
				if (paths.get(0).contains("leftBottom.png")) {
					bitX = BitmapFactory.decodeFile(paths.get(0));
					bitY = BitmapFactory.decodeFile(paths.get(1));
				} else {
					bitY = BitmapFactory.decodeFile(paths.get(0));
					bitX = BitmapFactory.decodeFile(paths.get(1));
				}
					bitX = Bitmap.createScaledBitmap(bitX, (int)Rect.width() / 4,
													(int)((Rect.width() / 4) / bitX.getWidth() * bitX.getHeight()),
													true);
					bitY = Bitmap.createScaledBitmap(bitY, (int)Rect.width() / 4,
													(int)((Rect.width() / 4) / bitY.getWidth() * bitY.getHeight()),
													true);
				frameView.setFlags(false, false, false, false, false, true, false, true);
				frameView.setBitmaps(null, null, null, null, null, bitX, null, bitY);
            	frameView.invalidate();
				break;

        }
    }


	/**
	 * position 0 returns a full-size mutable copy with no filtering. Any other position works on a
	 * quarter-size preview, for example 1200x800 becomes 300x200. The filter runs only while
	 * CameraUtils.initialized is false, and the flag is set before the call. So every later call
	 * returns an unfiltered copy of the preview.
	 */
	public final Bitmap applyEffect(Bitmap bitmap, int position) {
		if (position == 0) {
			return bitmap.copy(bitmap.getConfig(), true);
		}
		Bitmap previewBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4, true);
		Bitmap likeBitmap;
		if (!CameraUtils.initialized) {
			CameraUtils.initialized = true;
			likeBitmap = CameraUtils.applyFilter(previewBitmap, position, false);
		} else {
			likeBitmap = previewBitmap.copy(previewBitmap.getConfig(), true);
		}
		return likeBitmap;
	}


	/**
	 * Saves either the current sticker alone or the whole captured container. Any exception during
	 * the save shows the Strings.error toast instead.
	 */
	public void saveImage2() {
		try {
			// Border and icons are hidden first so they are not drawn into the captured image.
			// They are not turned back on here.
			stickerView.setShowBorder(false);
			stickerView.setShowIcons(false);

		// With a transparent background, only the current sticker is rendered, at its intrinsic
		// size. ARGB_8888 keeps the alpha channel. If no sticker is selected, nothing is saved.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false)) {
			Sticker sticker = stickerView.getCurrentSticker();
			if (sticker != null) {
				// These casts assume the current sticker is a BitmapSticker whose drawable is a
				// StickerDrawable. Any other type throws and lands in the error toast.
				BitmapSticker bitmapSticker=(BitmapSticker) sticker;

				StickerDrawable stickerDrawable = (StickerDrawable) bitmapSticker.drawable;
				Bitmap bitmap = Bitmap.createBitmap(stickerDrawable.getIntrinsicWidth(), stickerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				stickerDrawable.draw(canvas);
				// Any earlier save still pending is cancelled, so saveTask always refers to the
				// latest save.
				if (saveTask != null) {
					saveTask.cancel(true);
				}
				saveTask = new BitmapSaveTask();
				saveTask.execute(bitmap);
			}
		} else {

			Bitmap bitmap = CameraUtils.captureView(container);
			// Unedited captures are trimmed to cropRect, rounded to whole pixels. For example, a
			// left of 10.4 becomes 10 and a width of 99.6 becomes 100.
			if (!isEdited) {
				int left = Math.round(cropRect.left);
				int top = Math.round(cropRect.top);
				int width = Math.round(cropRect.width());
				int height = Math.round(cropRect.height());
				bitmap = CameraUtils.cropBitmap(bitmap, left, top, width, height, true);
			}
			if (saveTask != null) {
				saveTask.cancel(true);
			}
			saveTask = new BitmapSaveTask();
			saveTask.execute(bitmap);
		}
		} catch (Exception e) {
			ToastUtils.makeText(this, Strings.error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns a mutable copy of resultBitmap. If that copy throws, for example because
	 * resultBitmap is null, a copy of originalBitmap is returned instead.
	 */
	public Bitmap copyCurrentBitmap() {
		try {
			return resultBitmap.copy(resultBitmap.getConfig(), true);
		} catch (Exception e) {
			return originalBitmap.copy(originalBitmap.getConfig(), true);
		}
	}
}
