/*
 * Shows the picture placed in the static bitmap field and lets the user drag a crop rectangle on
 * it. CropView keeps the rectangle in picture pixels and builds a fit matrix on every draw and
 * touch: it maps the rectangle to the screen for drawing, and its inverse maps touches back to the
 * picture. Confirm cuts the rectangle out and saves it as a PNG in the cache; the preference is
 * written only when the save succeeds.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.listener.BitmapUtils;
import cool.s20.camera.R;

import java.io.File;

/**
 * Crops the current sticker's picture (bitmap), handed over by the sticker's crop icon. Confirm
 * writes the cropped picture to a PNG and leaves its path in clipboard_scale_result_file_path for
 * the clipboard screen; close leaves nothing.
 */
public class ClipboardCropActivity extends AppCompatActivity {
    /**
     * Must be set before the activity starts; onCreate passes it straight to the view.
     */
    public static Bitmap bitmap;
    public CropView cropView;

    /**
     * The picture fitted into the view with the crop rectangle (crop, in the picture's pixels) in
     * the accent colour: a finger on a corner moves that corner, one inside moves the rectangle.
     */
    public static class CropView extends View {
        public Bitmap bitmap;
        public final RectF crop = new RectF();
        // 0 to 3 the corner (left-top, right-top, left-bottom, right-bottom), 4 the whole rectangle.
        private int handle = -1;
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The crop begins as the whole picture.
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        /**
         * CENTER keeps the aspect ratio and centres the picture. The matrix is rebuilt each time,
         * so it always follows the view's current size.
         */
        Matrix fit() {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            return matrix;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Matrix matrix = fit();
            canvas.drawBitmap(bitmap, matrix, null);
            RectF shown = new RectF(crop);
            matrix.mapRect(shown);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(getResources().getColor(R.color.accent_color));
            canvas.drawRect(shown, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix inverse = new Matrix();
            fit().invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            // 48 screen pixels in the picture's pixels: the smallest side, twice a corner's reach.
            float min = inverse.mapRadius(48), w = bitmap.getWidth(), h = bitmap.getHeight();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Corners are checked after the inside test, so a corner beats a move. If a tiny
                // rectangle puts several corners in reach, the last one checked wins; a touch
                // outside every region sets -1 and moves do nothing.
                handle = crop.contains(p[0], p[1]) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(p[0] - (i % 2 == 0 ? crop.left : crop.right), p[1] - (i < 2 ? crop.top : crop.bottom)) < min / 2) {
                        handle = i;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handle == 4) {
                // The shift is clamped so the rectangle stays inside the picture: with left at 10,
                // a drag of -30 moves it only -10.
                crop.offset(Math.max(-crop.left, Math.min(w - crop.right, p[0] - lastX)), Math.max(-crop.top, Math.min(h - crop.bottom, p[1] - lastY)));
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && handle >= 0) {
                if (handle % 2 == 0) {
                    // Each edge is clamped to the picture's bounds and kept at least min from the
                    // opposite edge.
                    crop.left = Math.max(0, Math.min(crop.right - min, p[0]));
                } else {
                    crop.right = Math.min(w, Math.max(crop.left + min, p[0]));
                }
                if (handle < 2) {
                    crop.top = Math.max(0, Math.min(crop.bottom - min, p[1]));
                } else {
                    crop.bottom = Math.min(h, Math.max(crop.top + min, p[1]));
                }
            }
            // The last point is stored on every event, the press included, so the first move is
            // measured from where the finger went down.
            lastX = p[0];
            lastY = p[1];
            invalidate();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_crop);
        findViewById(R.id.crop_close).setOnClickListener(v -> finish());
        cropView = findViewById(R.id.crop_view);
        cropView.setBitmap(bitmap);
        findViewById(R.id.crop_confirm).setOnClickListener(v -> {
            // The edges are truncated: a crop from 10.7 to 110.2 starts at 10 and is 100 wide.
            int x = (int) cropView.crop.left, y = (int) cropView.crop.top;
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, (int) cropView.crop.right - x, (int) cropView.crop.bottom - y);
            // The file name is fixed, so each confirm overwrites the last crop.
            String path = new File(getCacheDir(), "clipboard_crop.png").getPath();
            // If the save fails nothing is recorded, just as when closing.
            if (BitmapUtils.savePng(cropped, path)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_scale_result_file_path", path).apply();
            }
            finish();
        });
    }
}
