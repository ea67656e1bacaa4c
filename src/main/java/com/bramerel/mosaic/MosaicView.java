/*
 * Lets the user paint a pixelated or blurred version of a photo over the photo with a finger, and
 * erase those strokes again. setBitmap must run first: it stores the source and derives the mosaic
 * and blur bitmaps that strokes reveal. onTouchEvent builds the live stroke path and requests
 * redraws so onDraw can preview it. On lift it records the stroke in undoStack and calls
 * rebuildCache, which replays every recorded stroke into cacheBitmap. onDraw layers the source,
 * the cache and the live stroke, and updateButtons tints the undo and redo icons from the two
 * stack sizes.
 */
package com.bramerel.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.common.core.utils.helper.AppUtils;

import com.doodle.gesture.Settings;
import com.doodle.gesture.views.GestureFrameLayout;

import app.camera.listener.CameraUtils;
import app.util.helper.CommonHelpers;
import app.feedback.DensityUtils;
import app.doodle.MosaicStroke;
import app.doodle.Colors;
import app.doodle.Drawables;

import java.util.ArrayList;

public class MosaicView extends View {
    /**
     * Selects what a stroke reveals: 1 draws mosaicBitmap stretched to the source size, 2 draws
     * blurBitmap at the origin; the value is copied into each stroke at lift.
     */
    public int mode = 1;
    public Paint mosaicPaint; //实际的绘制画笔
    public Bitmap sourceBitmap; //原图像
    public Bitmap mosaicBitmap; //马赛克图像
    public Bitmap blurBitmap; //模糊图像
    public Bitmap cacheBitmap; //实际的画布图像

    /**
     * Strokes in drawing order. rebuildCache replays them from index 0, so this order decides
     * which eraser stroke clears which mosaic stroke.
     */
    public ArrayList<MosaicStroke> undoStack = new ArrayList<MosaicStroke>(); //存放操作
    public ArrayList<MosaicStroke> redoStack = new ArrayList<MosaicStroke>(); //存放操作

    public float lastX;
    public float lastY;

    public Path mosaicPath;
    public Paint eraserPaint;
    public Path eraserPath;

    public int paintSize = 60;

    /**
     * True paints with mosaicPath and mosaicPaint, false erases with eraserPath and eraserPaint.
     */
    public boolean paintMode = true;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mosaicPath = new Path();
        eraserPath = new Path();
        mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mosaicPaint.setDither(true);
        // Stays transparent until drawing; onDraw sets it to opaque black just before the path is
        // used as a mask.
        mosaicPaint.setColor(Color.TRANSPARENT);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeWidth(paintSize);
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setDither(true);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(paintSize);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(DensityUtils.dpToPx(2.0f));
    }

    //重设cacheBitmap的值
    public final void rebuildCache() {
        // Needs sourceBitmap set. The cache matches its pixel size, so touch coordinates map one
        // to one onto bitmap pixels while onDraw draws the source unscaled at the origin.
        Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas newCanvas = new Canvas(newBitmap);

        int w = newCanvas.getWidth();
        int h = newCanvas.getHeight();
        //历史操作重绘
        for (int i = 0; i < undoStack.size(); i++) {
            //绘制马赛克
            if (undoStack.get(i).isMosaic) {
                //mosaicPaint透明区域裁剪
                undoStack.get(i).paint.setColor(Color.BLACK);
                // The offscreen layer isolates the mask: the black path supplies opaque alpha,
                // then SRC_IN keeps the bitmap only where that alpha exists. Drawn straight on
                // newCanvas, SRC_IN would also clip against earlier strokes.
                int count = newCanvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
                newCanvas.drawPath(undoStack.get(i).path, undoStack.get(i).paint);
                undoStack.get(i).paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                if (undoStack.get(i).mode == 1) {
                    newCanvas.drawBitmap(undoStack.get(i).bitmap, null, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), undoStack.get(i).paint);
                } else if (undoStack.get(i).mode == 2) { //绘制模糊
                    newCanvas.drawBitmap(undoStack.get(i).bitmap, 0, 0, undoStack.get(i).paint);
                }
                // Resetting lets the stored paint draw a plain path again on the next replay.
                undoStack.get(i).paint.setXfermode(null);
                newCanvas.restoreToCount(count);
            } else { //绘制擦除
                //地板擦透明区域裁剪
                undoStack.get(i).paint.setColor(Color.BLACK);
                // CLEAR zeroes the cache pixels under the path, so the source shows through there
                // in onDraw; no layer is needed because it only removes pixels.
                undoStack.get(i).paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                newCanvas.drawPath(undoStack.get(i).path, undoStack.get(i).paint);
                undoStack.get(i).paint.setXfermode(null);
            }
        }
        // Assigned after the full replay, so onDraw keeps using the old cache until the new one is
        // complete.
        cacheBitmap = newBitmap;
    }

    //根据撤销和重做记录更新按钮状态
    public final void updateButtons() {
        // Needs undoView, redoView and context set beforehand. Active icons get the accent colour
        // chosen by the package-name check; an empty stack shows the inactive icon tinted white.
        if (undoStack.size() > 0) {
            undoView.setImageResource(Drawables.doodle_undo_active);

            if (AppUtils.isPosterPackage(context.getPackageName())) {
                undoView.setColorFilter(context.getResources().getColor(Colors.poster_maker_accent_color));
            } else {
                undoView.setColorFilter(context.getResources().getColor(Colors.accent_color));
            }
        } else {
            undoView.setImageResource(Drawables.doodle_undo_inactive);
            undoView.setColorFilter(Color.WHITE);
        }

        if (redoStack.size() > 0) {
            redoView.setImageResource(Drawables.doodle_redo_active);

            if (AppUtils.isPosterPackage(context.getPackageName())) {
                redoView.setColorFilter(context.getResources().getColor(Colors.poster_maker_accent_color));
            } else {
                redoView.setColorFilter(context.getResources().getColor(Colors.accent_color));
            }
        } else {
            redoView.setImageResource(Drawables.doodle_redo_inactive);
            redoView.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // Until setBitmap runs, only the optional size circle is drawn.
        if (sourceBitmap != null) {
            //画原图
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            //画之前的所有绘画(undo,redo等
            if (paintMode) {
                if (cacheBitmap != null) {
                    canvas.drawBitmap(cacheBitmap, 0, 0, null);
                }
                //画当前Path
                if (!mosaicPath.isEmpty()) {
                    mosaicPaint.setColor(Color.BLACK);

                    // Same mask technique as rebuildCache, applied to the live path over the
                    // already drawn cache so the stroke is visible while the finger moves.
                    int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawPath(mosaicPath, mosaicPaint);
                    mosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    if (mode == 1) {
                        canvas.drawBitmap(mosaicBitmap, null, new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), mosaicPaint);
                    } else if (mode == 2) {
                        canvas.drawBitmap(blurBitmap, 0, 0, mosaicPaint);
                    }
                    mosaicPaint.setXfermode(null);
                    canvas.restoreToCount(count);
                }
            } else {
                if (!eraserPath.isEmpty()) {
                    eraserPaint.setColor(Color.BLACK);

                    // The cache is drawn inside the layer so CLEAR removes only cache pixels under
                    // the eraser path. The source drawn below then shows through, and cacheBitmap
                    // itself stays unchanged until lift.
                    int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
                    if (cacheBitmap != null) {
                        canvas.drawBitmap(cacheBitmap, 0, 0, null);
                    }
                    eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPath(eraserPath, eraserPaint);
                    mosaicPaint.setXfermode(null);
                    canvas.restoreToCount(count);
                } else {
                    if (cacheBitmap != null) {
                        canvas.drawBitmap(cacheBitmap, 0, 0, null);
                    }
                }
            }
        }

        if (showCircle) {
            // Brush-size preview at the view centre; the radius uses integer division, so a
            // paintSize of 61 gives a radius of 30.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, paintSize / 2, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so a second finger arrives as ACTION_POINTER_DOWN
        // whatever its index.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Resets the state left by an earlier multi-touch, so a new gesture starts in
                // drawing state.
                touchState = 1;
                paintGestureView.getController().I.r = false;
                paintGestureView.getController().I.t = false;
                paintGestureView.getController().I.w = false;
                float x = event.getX();
                float y = event.getY();
                functionLayout.setVisibility(View.GONE);
                lastX = x;
                lastY = y;
                // Both paths start at the touch point; only the one matching paintMode grows in
                // ACTION_MOVE.
                mosaicPath.reset();
                mosaicPath.moveTo(x, y);
                eraserPath.reset();
                eraserPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                //多点触摸禁用手绘。
                if (touchState != 1) return true;
                x = event.getX();
                y = event.getY();
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Moves under 4 pixels on both axes are skipped. Example: from last point
                // (100,100), a move to (105,101) passes and adds a curve with control point
                // (100,100) ending at the midpoint (102.5,100.5), then last becomes (105,101).
                if (dx >= 4 || dy >= 4) { //使用贝塞尔函数实现平滑。
                    if (paintMode) {
                        mosaicPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    } else {
                        eraserPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    }
                    lastX = x;
                    lastY = y;
                }
                invalidate();//redraw 引发onDraw()不断重绘。
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多点触摸时启用手势缩放和平移
                touchState = 2;
                Settings settings = paintGestureView.getController().I;
                settings.h = 0.6f;
                settings.i = 4.0f;
                settings.j = -1.0f;
                settings.r = true;
                settings.t = true;
                settings.w = false;
                settings.o(0, 0);
                settings.k = 2;
                functionLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                //多点触摸禁用手绘。
                if (touchState != 1) {
                    mosaicPath.reset();
                    eraserPath.reset();
                    invalidate();
                    return true;
                }
                functionLayout.setVisibility(View.VISIBLE);
                MosaicStroke stroke = new MosaicStroke();
                stroke.isMosaic = paintMode;
                if (!paintMode) { //如果是橡皮擦
                    // The paint and path are copied so the stored stroke is unaffected when the
                    // live ones are reset or resized.
                    Paint paint = new Paint();
                    paint.set(eraserPaint);
                    Path path = new Path();
                    path.set(eraserPath);
                    stroke.paint = paint;
                    stroke.path = path;
                    stroke.mode = mode;
                    undoStack.add(stroke);
                    rebuildCache();
                } else {
                    Paint paint = new Paint();
                    paint.set(mosaicPaint);
                    Path path = new Path();
                    path.set(mosaicPath);
                    stroke.paint = paint;
                    stroke.path = path;
                    stroke.mode = mode;
                    if (mode == 1) {
                        // Each mosaic stroke keeps its own bitmap copy, so replay shows what was
                        // revealed at lift even after setBitmap or setMode change the live
                        // bitmaps. Memory grows with the number of strokes.
                        stroke.bitmap = mosaicBitmap.copy(mosaicBitmap.getConfig(), true);
                    } else if (mode == 2) {
                        stroke.bitmap = blurBitmap.copy(blurBitmap.getConfig(), true);
                    }
                    undoStack.add(stroke);
                    rebuildCache();
                }
                mosaicPath.reset();
                eraserPath.reset();
                // A new stroke ends any redo history.
                redoStack.clear();
                updateButtons();
                invalidate();
                break;
        }
        return true;
    }

    public void setBitmap(Bitmap bmp) {
        sourceBitmap = bmp;
        Matrix scale = CommonHelpers.scaleMatrix(0.05f, 0.05f);
        //生成Bitmap，创建一个原始的缩放比例为0.05的位图
        mosaicBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), scale, true);
        // The blur gets a mutable copy, so it works on a separate bitmap from sourceBitmap.
        // Neither this method nor setBitmap as a whole rebuilds the cache or requests a redraw.
        blurBitmap = CameraUtils.blur(sourceBitmap.copy(sourceBitmap.getConfig(), true), 20.0f);
    }

    public void setPaintSize(int size) {
        paintSize = size;
        // Only the live paints change; recorded strokes keep the width copied into them at lift.
        mosaicPaint.setStrokeWidth(paintSize);
        eraserPaint.setStrokeWidth(paintSize);
        invalidate();
    }

    public void setPaintMode(boolean mode) {
        // No redraw is requested here; the change shows on the next draw or stroke.
        paintMode = mode;
    }

    public void setMode(int m) {
        mode = m;
    }

    public Context context;
    public ImageView undoView;
    public ImageView redoView;

    public boolean showCircle;
    public Paint circlePaint;
    public GestureFrameLayout paintGestureView;
    /**
     * 1 while a single finger draws, 2 after a second finger lands.
     */
    public int touchState = 1;
    public LinearLayout functionLayout;

    /**
     * onTouchEvent and updateButtons use these views directly, so the setters must run before the
     * first touch.
     */
    public void setUndoView(ImageView undoView) {
        this.undoView = undoView;
    }

    public void setRedoView(ImageView redoView) {
        this.redoView = redoView;
    }

    public void setPaintGestureView(GestureFrameLayout paintGestureView) {
        this.paintGestureView = paintGestureView;
    }

    public void setFunctionLayout(LinearLayout functionLayout) {
        this.functionLayout = functionLayout;
    }

    public void setIsShowCircle(boolean isShow) {
        showCircle = isShow;
        invalidate();
    }
}
