package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The photo being shaped, fitted into the view. It keeps the history of one tool: lastList holds
 * the pictures up to the current one (the first is the one the tool started from), nextList the
 * undone ones. warp and stretchRows do the shaping on the pixels.
 */
public class PhotoSurfaceView extends View {
    public Bitmap bitmap;
    public final ArrayList<Bitmap> lastList = new ArrayList<>();
    public final ArrayList<Bitmap> nextList = new ArrayList<>();
    // where the picture is shown
    public final RectF imageRect = new RectF();
    // the slider or area whose base picture is in use; any other starts from the current picture
    public Object editor;
    public LineLimitInterface lineLimitInterface;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public interface LineLimitInterface {
        void onLineLimit(RectF imageRect);
    }

    public PhotoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows bitmap; with newHistory it is also the only picture of a new history.
    public void setBitmap(Bitmap bitmap, boolean newHistory) {
        this.bitmap = bitmap;
        if (newHistory) {
            lastList.clear();
            nextList.clear();
            lastList.add(bitmap);
            editor = null;
        }
        updateRect();
        invalidate();
    }

    public Bitmap getCurrent() {
        return lastList.get(lastList.size() - 1);
    }

    public void push(Bitmap bitmap) {
        lastList.add(bitmap);
        nextList.clear();
        setBitmap(bitmap, false);
    }

    public void last() {
        nextList.add(lastList.remove(lastList.size() - 1));
        editor = null;
        setBitmap(getCurrent(), false);
    }

    public void next() {
        lastList.add(nextList.remove(nextList.size() - 1));
        editor = null;
        setBitmap(getCurrent(), false);
    }

    // keep: the current picture starts a new history; else the tool's first one comes back.
    public void reset(boolean keep) {
        setBitmap(keep ? getCurrent() : lastList.get(0), true);
    }

    public int getLastListSize() {
        return lastList.size();
    }

    public int getNextListSize() {
        return nextList.size();
    }

    public void setOutPutPath(String outPutPath) {
    }

    public void setLineLimitInterface(LineLimitInterface lineLimitInterface) {
        this.lineLimitInterface = lineLimitInterface;
    }

    // True when owner takes the base over from another: it then starts from the current picture.
    public boolean takeBase(Object owner) {
        boolean taken = editor != owner;
        editor = owner;
        return taken;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRect();
    }

    private void updateRect() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (lineLimitInterface != null) {
            lineLimitInterface.onLineLimit(imageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, imageRect, paint);
        }
    }

    /**
     * Inside the ellipse (cx, cy, rx, ry) each pixel is taken from further out (s > 0: squeezed
     * towards the middle) or nearer in (s < 0: swollen), on x by sx and on y by sy, the most in
     * the middle and not at all at the edge.
     */
    public static Bitmap warp(Bitmap src, float cx, float cy, float rx, float ry, float sx, float sy) {
        int w = src.getWidth(), h = src.getHeight();
        int top = Math.max(0, (int) (cy - ry)), bottom = Math.min(h, (int) (cy + ry) + 1);
        int left = Math.max(0, (int) (cx - rx)), right = Math.min(w, (int) (cx + rx) + 1);
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (top >= bottom || left >= right) {
            return out;
        }
        // The rows the pixels can come from, and the same rows to write.
        int from = Math.max(0, (int) (cy - ry * (1 + Math.abs(sy)))), to = Math.min(h, (int) (cy + ry * (1 + Math.abs(sy))) + 1);
        int[] in = new int[w * (to - from)];
        src.getPixels(in, 0, w, 0, from, w, to - from);
        int[] result = in.clone();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float dx = (x - cx) / rx, dy = (y - cy) / ry, d = dx * dx + dy * dy;
                if (d < 1) {
                    float f = (1 - d) * (1 - d);
                    int u = Math.max(0, Math.min(w - 1, Math.round(cx + (x - cx) * (1 + sx * f))));
                    int v = Math.max(from, Math.min(to - 1, Math.round(cy + (y - cy) * (1 + sy * f))));
                    result[(y - from) * w + x] = in[(v - from) * w + u];
                }
            }
        }
        out.setPixels(result, 0, w, 0, from, w, to - from);
        return out;
    }

    // Rows top..bottom become scale times as tall, and the picture as much taller.
    public static Bitmap stretchRows(Bitmap src, int top, int bottom, float scale) {
        int w = src.getWidth(), band = bottom - top, grown = Math.round(band * scale);
        Bitmap out = Bitmap.createBitmap(w, src.getHeight() - band + grown, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        for (int y = 0; y < out.getHeight(); y++) {
            int v = y < top ? y : y < top + grown ? top + (int) ((y - top) / scale) : y - grown + band;
            src.getPixels(row, 0, w, 0, v, w, 1);
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        return out;
    }
}
