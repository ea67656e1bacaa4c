package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.imagezoom.ImageViewTouch;

import app.util.helper.CommonHelpers;
import app.image.source.ImageSource;
import app.camera.listener.BitmapUtils;
import app.util.screen.ScreenUtils;

/**
 * Activity that crops the image held in backupBitmap to a chosen aspect ratio and shows the
 * effected crop in mImageView.
 */
public class ClipboardActivity extends AppCompatActivity {

    /**
     * Source for every crop. This method never reassigns it, so switching ratios always crops the
     * same source, not the previous crop.
     */
    public Bitmap backupBitmap = null;
    /**
     * Latest crop before the effect is applied.
     */
    public Bitmap originalBitmap = null;

    /**
     * Effected version of the latest crop; this is the bitmap handed to mImageView.
     */
    public Bitmap resultBitmap = null;
    public ImageViewTouch mImageView;
    public FrameLayout mContainer;
    public ClipboardFrameView frameView;
    public LinearLayout borderButton;

    /**
     * Its progress, divided by 4 with integer division, is the level passed to applyEffect in
     * every branch.
     */
    public SeekBar seekBar;
    public ImageSource helper;

    /**
     * Centre-crops backupBitmap to the requested ratio, stores the crop in originalBitmap and the
     * effected crop in resultBitmap, shows it, then fits frameView's clip to it. Matching uses
     * exact float equality. Callers must pass the same expressions used here (-1.0f, 1.0f, 0.8f,
     * 4.0f / 3.0f, 2.0f / 1.0f, 2.0f / 3.0f, 2.66f, 16.0f / 9.0f, 9.0f / 16.0f, 3.0f / 4.0f, 3.0f
     * / 2.0f). Any other value, such as 1.33f, changes nothing. Exceptions and OutOfMemoryError
     * inside each try are caught and dropped.
     */
    public void applyAspectRatio(float aspectRatio)
    {
        // -1.0f means no crop: the whole of backupBitmap is used. A null backupBitmap is caught
        // here, unlike in the other branches.
        if (aspectRatio == -1.0f)
        {
            try {
                Bitmap bmp = Bitmap.createBitmap(backupBitmap);
                // originalBitmap is set before the effect runs. If applyEffect throws,
                // originalBitmap already holds the new crop while resultBitmap and the view keep
                // the previous ones. The same order holds in every branch.
                originalBitmap = Bitmap.createBitmap(bmp);
                // Integer division: progress 0 to 3 gives level 0, and 10 gives 2.
                resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                mImageView.setImageBitmap(resultBitmap);
                // The bitmap rect is read after setImageBitmap so the frame matches the bitmap
                // just shown. Reading it earlier would clip to the previous image.
                frameView.setClipRectF(mImageView.getBitmapRect());
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError e) {

            }
        }
        else if (aspectRatio == 1.0f) {
            // Width and height are read outside any try. In every branch except -1.0f, a null
            // backupBitmap therefore throws out of the method.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            try {
                // A square source takes this branch too. With srcW == srcH the offset is 0 and the
                // whole image is kept.
                if (srcW >= srcH) {
                    // For 4000x3000 the crop starts at x = (4000 - 3000) / 2 = 500 and is
                    // 3000x3000.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - srcH) / 2, 0, srcH, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } else {
                    // For 3000x4000 the crop starts at y = 500 and is 3000x3000.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, 0, (srcH - srcW) / 2, srcW, srcW);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                }
            } catch (Exception | OutOfMemoryError e) {

            }
        } else if (aspectRatio == 0.8f) {
            // For ratios below 1 (0.8, 2:3, 9:16, 3:4), a landscape or square source keeps its
            // full height and trims width. A portrait source trims a dp margin off the height and
            // derives the width from it.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // For 4000x3000, sizeW = round(2400.0) = 2400 and x = (4000 - 2400) / 2 = 800.
                    // Since sizeW is at most 0.8 * srcH and srcH is at most srcW, the offset is
                    // never negative, so there is a single attempt.
                    int sizeW = Math.round(4.0f * srcH / 5.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Height over width, computed in float and widened to double. 1080x2400 gives
                // about 2.22; 1080x1920 gives about 1.78. The 2:3, 9:16 and 3:4 portrait branches
                // use the same scheme.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    // At or above 2.05 the margin starts at 150dp instead of 100dp. Each retry
                    // adds 50dp, giving 100, 150, 200 or 150, 200, 250.
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    // The width is derived from the reduced height with the 4 and 5 factors, so a
                    // larger height margin also narrows the crop.
                    int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5);
                    int sizeH = srcH - ScreenUtils.dpToPx(temp);

                    // When sizeW exceeds srcW, (srcW - sizeW) / 2 is negative. Any failure of the
                    // crop, the copy or the effect falls to the catch, which retries with a larger
                    // margin.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    // Second attempt: 50dp more is taken off the height than in the first.
                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5);
                        int sizeH = srcH - ScreenUtils.dpToPx(temp);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        // Last attempt. A failure here is dropped, and no further margin is tried.
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 4, 5);
                            int sizeH = srcH - ScreenUtils.dpToPx(temp);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 4.0f / 3.0f) {
            // For ratios above 1 (4:3, 2:1, 2.66, 16:9, 3:2), a landscape or square source trims
            // 20dp off the width and derives the height from it. A portrait source keeps its full
            // width.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // Width margins across the three attempts are 20dp, 100dp and 150dp.
                    int sizeW = srcW - ScreenUtils.dpToPx(20);
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                    // sizeH comes from the width alone. For a source whose height is short
                    // relative to its width, sizeH can exceed srcH and make (srcH - sizeH) / 2
                    // negative. The catch then retries with a narrower width, and so a lower
                    // height.
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // Second attempt with a 100dp width margin.
                    try {
                        int sizeW = srcW - ScreenUtils.dpToPx(100);
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        // Last attempt with a 150dp width margin; a failure here is dropped.
                        try {
                            int sizeW = srcW - ScreenUtils.dpToPx(150);
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f); // 4:3

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                // Portrait source: sizeW equals srcW, so the x offset is always 0. There is only
                // one attempt, with no fallback margin.
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 4.0f, 3.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 2.0f / 1.0f) {
            // Same three-attempt scheme as 4:3, with the height from the 2 and 1 factors.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = srcW - ScreenUtils.dpToPx(20);
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = srcW - ScreenUtils.dpToPx(100);
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = srcW - ScreenUtils.dpToPx(150);
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.0f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 2.0f / 3.0f) {
            // Same scheme as 0.8: full height for landscape or square, a dp margin off the height
            // for portrait.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // For 4000x3000, sizeW = round(2000.0) = 2000 and x = (4000 - 2000) / 2 =
                    // 1000.
                    int sizeW = Math.round(2.0f * srcH / 3.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same threshold and margins as the 0.8 portrait branch, with the width from the 2
                // and 3 factors.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3);
                    int sizeH = srcH - ScreenUtils.dpToPx(temp);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3);
                        int sizeH = srcH - ScreenUtils.dpToPx(temp);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 2, 3);
                            int sizeH = srcH - ScreenUtils.dpToPx(temp);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 2.66f) {
            // Matched as the literal 2.66f. 8.0f / 3.0f is a different float and would fall
            // through every branch.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = srcW - ScreenUtils.dpToPx(20);
                    // The height comes from the width with the 2.66 and 1.0 factors, so for a
                    // given width it is the smallest of the landscape ratios here.
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = srcW - ScreenUtils.dpToPx(100);
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = srcW - ScreenUtils.dpToPx(150);
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 2.66f, 1.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 16.0f / 9.0f) {
            // Same three-attempt scheme as 4:3, with the height from the 16 and 9 factors.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = srcW - ScreenUtils.dpToPx(20);
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = srcW - ScreenUtils.dpToPx(100);
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = srcW - ScreenUtils.dpToPx(150);
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 16.0f, 9.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        } else if (aspectRatio == 9.0f / 16.0f) {
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // For 1920x1080, 9 * 1080 / 16 = 607.5, which Math.round takes to 608. The
                    // crop then starts at x = (1920 - 608) / 2 = 656.
                    int sizeW = Math.round(9.0f * srcH / 16.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same threshold and margins as the 0.8 portrait branch, with the width from the 9
                // and 16 factors.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16);
                    int sizeH = srcH - ScreenUtils.dpToPx(temp);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16);
                        int sizeH = srcH - ScreenUtils.dpToPx(temp);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 9, 16);
                            int sizeH = srcH - ScreenUtils.dpToPx(temp);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 3.0f / 4.0f) {
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    // For 4000x3000, sizeW = 2250 and x = (4000 - 2250) / 2 = 875.
                    int sizeW = Math.round(3.0f * srcH / 4.0f);
                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, 0, sizeW, srcH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            } else {
                // Same threshold and margins as the 0.8 portrait branch, with the width from the 3
                // and 4 factors.
                double btgHeightWidth = srcH * 1.0f / srcW;
                try {
                    int temp;
                    if (btgHeightWidth >= 2.05)
                        temp = 150;
                    else
                        temp = 100;

                    int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4);
                    int sizeH = srcH - ScreenUtils.dpToPx(temp);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                    try {
                        int temp;
                        if (btgHeightWidth >= 2.05)
                            temp = 200;
                        else
                            temp = 150;

                        int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4);
                        int sizeH = srcH - ScreenUtils.dpToPx(temp);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError ee) {
                        try {
                            int temp;
                            if (btgHeightWidth >= 2.05)
                                temp = 250;
                            else
                                temp = 200;

                            int sizeW = CommonHelpers.roundedProduct(srcH - ScreenUtils.dpToPx(temp), 3, 4);
                            int sizeH = srcH - ScreenUtils.dpToPx(temp);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp, seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError m) {

                        }
                    }
                }
            }
        } else if (aspectRatio == 3.0f / 2.0f) {
            // Same three-attempt scheme as 4:3, with the height from the 3 and 2 factors.
            int srcW = backupBitmap.getWidth();
            int srcH = backupBitmap.getHeight();
            if (srcW >= srcH) {
                try {
                    int sizeW = srcW - ScreenUtils.dpToPx(20);
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    try {
                        int sizeW = srcW - ScreenUtils.dpToPx(100);
                        int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                        Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                        originalBitmap = Bitmap.createBitmap(bmp);
                        resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                        mImageView.setImageBitmap(resultBitmap);
                        frameView.setClipRectF(mImageView.getBitmapRect());
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError m) {
                        try {
                            int sizeW = srcW - ScreenUtils.dpToPx(150);
                            int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                            Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                            originalBitmap = Bitmap.createBitmap(bmp);
                            resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                            mImageView.setImageBitmap(resultBitmap);
                            frameView.setClipRectF(mImageView.getBitmapRect());
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError t) {

                        }
                    }
                }
            } else {
                try {
                    int sizeW = srcW;
                    int sizeH = CommonHelpers.roundedQuotient(sizeW, 3.0f, 2.0f);

                    Bitmap bmp = BitmapUtils.cropBitmap(backupBitmap, (srcW - sizeW) / 2, (srcH - sizeH) / 2, sizeW, sizeH);
                    originalBitmap = Bitmap.createBitmap(bmp);
                    resultBitmap = applyEffect(bmp,seekBar.getProgress() / 4);
                    mImageView.setImageBitmap(resultBitmap);
                    frameView.setClipRectF(mImageView.getBitmapRect());
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        }
    }

}
