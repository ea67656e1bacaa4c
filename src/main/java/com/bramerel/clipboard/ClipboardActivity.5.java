package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.imagezoom.ImageViewTouch;

import app.common.file.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * This file holds one part of ClipboardActivity: the code that lays out the clip
 * frame pieces for a chosen mode.
 */
public class ClipboardActivity extends AppCompatActivity {
    public ClipboardFrameView frameView;
    public Bitmap mainBitmap;
    public ImageViewTouch imageView;
    public boolean clipEnabled = false;

    /**
     * Lays out the frame pieces for one mode. frameNumber picks the layout and frameUri names the
     * folder that holds that frame's PNG pieces. The piece files are told apart by file name only,
     * so each mode expects the names it looks up to be present in that folder. A frameNumber
     * outside 0 to 10 changes no pieces, but the clip rect is still set.
     */
    public void drawFrame(int frameNumber, String frameUri) {
        String top = null;
        String right = null;
        String bottom = null;
        String left = null;
        Bitmap imageBitmap;
        Bitmap imageBitmap1;
        // Modes 3, 4 and 5 pick their pieces by list position, so they rely on the folder holding
        // exactly two files. Modes 7 and 10 use only the first file.
        List<File> list = FileUtils.listFiles(frameUri);
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imagePathList.add(list.get(i).getAbsolutePath());
        }


        RectF bp = imageView.getBitmapRect();

        // This is set before the switch so every mode lines its pieces up with the bitmap as it is
        // drawn now. Mode 0 then clears it again.
        frameView.setClipRectF(bp);
        switch (frameNumber) {
            case 0:
                // Modes 0 and 1 turn clipping off. Every other mode turns it on.
                clipEnabled  = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipEnabled  = false;

                for (int i = 0; i < imagePathList.size(); i++) {
                    // contains() is case-sensitive, so "leftTop.png" and "top.png" never match
                    // each other.
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        right = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        // The leftBottom piece goes into `left` and the rightBottom piece into
                        // `bottom`. These names are used as they stand, and the slots passed below
                        // follow them.
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottom = imagePathList.get(i);
                    }
                }


                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap1 = BitmapFactory.decodeFile(right);
                Bitmap imageBitmap2 = BitmapFactory.decodeFile(left);
                Bitmap imageBitmap3 = BitmapFactory.decodeFile(bottom);
                // Each corner is scaled to a quarter of the bitmap rect's width, and its height
                // keeps the piece's aspect ratio. The width is cast to int before dividing by 4,
                // but the ratio uses the float quarter. Example: with bp.width() = 803.5 and a
                // 100x60 piece, the width is 803 / 4 = 200 and the height is (int) (60 * 200.875 /
                // 100) = 120.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 4, (int) (imageBitmap.getHeight() * ((bp.width() / 4) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 4, (int) (imageBitmap1.getHeight() * ((bp.width() / 4) / imageBitmap1.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) bp.width() / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) bp.width() / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                // The flag and bitmap arguments are paired by position. Each true flag sits in the
                // same slot as a non-null bitmap.
                frameView.setPieceFlags(true, false, true, false, false, true, false, true);
                frameView.setPieceBitmaps(imageBitmap, null, imageBitmap1, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            // This mode uses the same corner layout as mode 1. The only difference is that
            // clipping is on.
            case 2:
                clipEnabled  = true;
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        right = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottom = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap1 = BitmapFactory.decodeFile(right);

                Bitmap imageBitmap4 = BitmapFactory.decodeFile(left);
                Bitmap imageBitmap5 = BitmapFactory.decodeFile(bottom);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 4, (int) (imageBitmap.getHeight() * ((bp.width() / 4) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 4, (int) (imageBitmap1.getHeight() * ((bp.width() / 4) / imageBitmap1.getWidth())), true);
                imageBitmap4 = Bitmap.createScaledBitmap(imageBitmap4, (int) bp.width() / 4, (int) (imageBitmap4.getHeight() * ((bp.width() / 4) / imageBitmap4.getWidth())), true);
                imageBitmap5 = Bitmap.createScaledBitmap(imageBitmap5, (int) bp.width() / 4, (int) (imageBitmap5.getHeight() * ((bp.width() / 4) / imageBitmap5.getWidth())), true);
                frameView.setPieceFlags(true, false, true, false, false, true, false, true);
                frameView.setPieceBitmaps(imageBitmap, null, imageBitmap1, null, null, imageBitmap4, null, imageBitmap5);
                frameView.invalidate();
                break;
            case 3:
                clipEnabled  = true;
                // The list order comes from the folder listing. Whichever of the two files is
                // named "top.png" goes into the second slot, and the other file goes into the
                // seventh.
                if (imagePathList.get(0).contains("top.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                // Both pieces span the full rect width. Example: bp.width() = 800 with a 400x50
                // piece gives 800x100.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width(), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width(), (int) (imageBitmap1.getHeight() * (((bp.width())) / imageBitmap1.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, imageBitmap1, null);
                frameView.invalidate();
                break;
            case 4:
                clipEnabled  = true;
                // The file named "left.png" goes into the fourth slot and the other file into the
                // fifth.
                if (imagePathList.get(0).contains("left.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                // These pieces are scaled to the full rect height, and their width keeps the
                // aspect ratio. Example: bp.height() = 600 with a 40x300 piece gives 80x600.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (imageBitmap.getWidth() * (((bp.height())) / imageBitmap.getHeight())), (int) bp.height(), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) (imageBitmap1.getWidth() * (((bp.height())) / imageBitmap1.getHeight())), (int) bp.height(), true);


                frameView.setPieceFlags(false, false, false, true, true, false, false, false);
                frameView.setPieceBitmaps(null, null, null, imageBitmap, imageBitmap1, null, null, null);
                frameView.invalidate();
                break;
            case 5:
                clipEnabled  = true;
                // The file named "rightTop.png" goes into the third slot and the other file into
                // the sixth. Each piece is half the rect width.
                if (imagePathList.get(0).contains("rightTop.png")) {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    imageBitmap = BitmapFactory.decodeFile(imagePathList.get(1));
                    imageBitmap1 = BitmapFactory.decodeFile(imagePathList.get(0));
                }

                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) bp.width() / 2, (int) (imageBitmap.getHeight() * ((bp.width() / 2) / imageBitmap.getWidth())), true);
                imageBitmap1 = Bitmap.createScaledBitmap(imageBitmap1, (int) bp.width() / 2, (int) (imageBitmap1.getHeight() * ((bp.width() / 2) / imageBitmap1.getWidth())), true);

                frameView.setPieceFlags(false, false, true, false, false, true, false, false);
                frameView.setPieceBitmaps(null, null, imageBitmap, null, null, imageBitmap1, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipEnabled  = true;

                for (int i = 0; i < imagePathList.size(); i++) {
                    // "top.png" is checked first, but it cannot match the other two names because
                    // contains() is case-sensitive. Here the rightBottom piece goes into `right`.
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                // The top piece spans the full width, and the two bottom corners each take a
                // quarter of it.
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            case 7:
                clipEnabled  = true;
                // Only the first listed file is used, scaled to the full rect width and placed in
                // the second slot.
                imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));


                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, false, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, null, null);
                frameView.invalidate();
                break;

            // This case is laid out the same way as mode 6.
            case 8:
                clipEnabled  = true;

                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();

                break;
            // This case is laid out the same way as mode 6.
            case 9:
                clipEnabled  = true;

                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("top.png")) {
                        top = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        left = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        right = imagePathList.get(i);
                    }
                }

                imageBitmap = BitmapFactory.decodeFile(top);
                imageBitmap2 = BitmapFactory.decodeFile(left);
                imageBitmap3 = BitmapFactory.decodeFile(right);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);
                imageBitmap2 = Bitmap.createScaledBitmap(imageBitmap2, (int) (bp.width()) / 4, (int) (imageBitmap2.getHeight() * ((bp.width() / 4) / imageBitmap2.getWidth())), true);
                imageBitmap3 = Bitmap.createScaledBitmap(imageBitmap3, (int) (bp.width()) / 4, (int) (imageBitmap3.getHeight() * ((bp.width() / 4) / imageBitmap3.getWidth())), true);
                frameView.setPieceFlags(false, true, false, false, false, true, false, true);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, imageBitmap2, null, imageBitmap3);
                frameView.invalidate();
                break;
            case 10:
                clipEnabled  = true;

                // This mode takes the same single-piece layout as mode 7.
                imageBitmap = BitmapFactory.decodeFile(imagePathList.get(0));


                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, (int) (bp.width()), (int) (imageBitmap.getHeight() * (((bp.width())) / imageBitmap.getWidth())), true);

                frameView.setPieceFlags(false, true, false, false, false, false, false, false);
                frameView.setPieceBitmaps(null, imageBitmap, null, null, null, null, null, null);
                frameView.invalidate();
                break;
        }
    }
}
