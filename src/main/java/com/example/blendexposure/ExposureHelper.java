package com.example.blendexposure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The layers of a double exposure, made from the person cut out of the first photo: 0 the base
 * (the person on white), 1 the overlay (the cut-out itself), and the second photo fitted to them.
 */
public class ExposureHelper {
    // Moves the second photo over the person; reset, it covers the photo, centred.
    public final Matrix matrix = new Matrix();
    public Bitmap source;

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
    }

    public Bitmap getBitmap(int layer) {
        if (layer == 1) {
            return source;
        }
        Bitmap base = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(base);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return base;
    }

    public Bitmap prepareBitmap(Bitmap photo) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Matrix m = cover(photo, out.getWidth(), out.getHeight());
        m.postConcat(matrix);
        new Canvas(out).drawBitmap(photo, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    // Scales bitmap to cover width x height, centred.
    public static Matrix cover(Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        return m;
    }
}
