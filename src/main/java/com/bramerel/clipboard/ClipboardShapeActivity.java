/*
 * The background and the picture come in through the static fields, set before the activity
 * starts, and the first shape through the "select_position" extra. The list shows one glyph per
 * shape index. A tap stores the index in shapeView.shape and redraws, and onDraw cuts the picture
 * with shape() on every draw. ShapeTask reads the same shapeView.shape, cuts the full picture off
 * the main thread, saves it as a PNG in the cache directory, then writes the prefs on the main
 * thread and closes.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.listener.BitmapUtils;
import app.clipboard.handlers.ClipboardShapeCloseListener;
import app.clipboard.handlers.ShapeConfirmListener;
import app.clipboard.handlers.ShapeTouchListener;
import cool.s20.camera.R;

import java.io.File;

/**
 * Cuts the current sticker's picture (shapeBitmap) to a shape, previewed over the background
 * (sourceBitmap). Confirm writes the result to a PNG and leaves its path and the shape in
 * clipboard_shape_result_file_path and image_shape_select_position for the clipboard screen.
 */
public class ClipboardShapeActivity extends AppCompatActivity implements ClipboardItemAdapter.Listener {
    /**
     * One glyph per shape index 0 to 5, matching the cases of shape().
     */
    static final String[] SHAPES = {"\u2205", "\u25cf", "\u25a0", "\u25c6", "\u25b2", "\u2605"};
    /**
     * Static, so they can be set before the activity starts.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap shapeBitmap;
    public boolean isShapeChanged;
    public ShapeView shapeView;
    public ShapeTask task;

    /** The preview; selected frames the shaped picture in the accent colour. */
    public static class ShapeView extends View {
        public boolean selected;
        public int shape;
        Bitmap background;
        Bitmap picture;

        public ShapeView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void refresh() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The whole view. The background is fitted into it.
            RectF view = new RectF(0, 0, getWidth(), getHeight());
            if (background != null) {
                draw(canvas, background, view);
            }
            if (picture != null) {
                // The middle half of the view: a 1000x800 view gives the box (250,200) to
                // (750,600).
                RectF half = new RectF(view.width() / 4, view.height() / 4, view.width() * 3 / 4, view.height() * 3 / 4);
                // shape() makes a new bitmap on each draw.
                RectF shown = draw(canvas, shape(picture, shape), half);
                if (selected) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(4);
                    paint.setColor(getResources().getColor(R.color.accent_color));
                    canvas.drawRect(shown, paint);
                }
            }
        }

        // Draws the bitmap fitted into the box and returns where it went.
        static RectF draw(Canvas canvas, Bitmap bitmap, RectF box) {
            Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and centres the bitmap: 400x200 into a 500x400 box
            // scales by 1.25 to 500x250, 75px down from the box top.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), box, Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, null);
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Mapping the bitmap's own bounds through the same matrix gives the rectangle it
            // covers, which the highlight frame uses.
            matrix.mapRect(shown);
            return shown;
        }
    }

    /**
     * The bitmap cut to shape 1 to 5 (circle, rounded square, diamond, triangle, star); shape 0
     * keeps it whole.
     */
    public static Bitmap shape(Bitmap bitmap, int shape) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        Path path = new Path();
        if (shape == 0) {
            // A full rectangle, so the clip keeps every pixel.
            path.addRect(0, 0, w, h, Path.Direction.CW);
        } else if (shape == 1) {
            path.addOval(0, 0, w, h, Path.Direction.CW);
        } else if (shape == 2) {
            // Corner radii are a fifth of each side.
            path.addRoundRect(0, 0, w, h, w / 5, h / 5, Path.Direction.CW);
        } else {
            // Points around the centre: 4 for the diamond, 3 for the triangle, 10 for the star.
            int points = new int[]{4, 3, 10}[shape - 3];
            for (int i = 0; i < points; i++) {
                // Starts at -π/2 so the first point is at the top centre, with points spaced
                // evenly around the circle.
                double angle = Math.PI * 2 * i / points - Math.PI / 2;
                // The star alternates tips at full radius with inner points at 0.4 of it, so 10
                // points make 5 tips.
                float r = shape == 5 && i % 2 == 1 ? 0.4f : 1f;
                // Radii are w/2 and h/2, so the shape stretches with the bitmap: the diamond on
                // 200x100 runs (100,0), (200,50), (100,100), (0,50).
                float x = (float) (w / 2 + Math.cos(angle) * r * w / 2), y = (float) (h / 2 + Math.sin(angle) * r * h / 2);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }
        // The new bitmap starts transparent, and the clip leaves everything outside the path that
        // way, which the PNG keeps.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** Cuts the picture to the chosen shape, saves it and hands it back. */
    public class ShapeTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // A fixed name, so each confirm overwrites the last result.
            String path = new File(getCacheDir(), "clipboard_shape.png").getPath();
            // A failed save gives null instead of a path.
            return BitmapUtils.savePng(shape(bitmaps[0], shapeView.shape), path) ? path : null;
        }

        @Override
        protected void onPostExecute(String path) {
            // On failure the prefs keep their old values, but the screen still closes.
            if (path != null) {
                PreferenceManager.getDefaultSharedPreferences(ClipboardShapeActivity.this).edit()
                        .putString("clipboard_shape_result_file_path", path)
                        .putInt("image_shape_select_position", shapeView.shape).apply();
            }
            finish();
            // 0 means no enter animation for the screen shown next.
            overridePendingTransition(0, R.anim.clipboard_scale_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipboard_shape);
        shapeView = findViewById(R.id.shape_view);
        shapeView.background = sourceBitmap;
        shapeView.picture = shapeBitmap;
        // Defaults to 0, the uncut picture.
        shapeView.shape = getIntent().getIntExtra("select_position", 0);
        shapeView.setOnTouchListener(new ShapeTouchListener(this));
        findViewById(R.id.shape_close).setOnClickListener(new ClipboardShapeCloseListener(this));
        findViewById(R.id.shape_confirm).setOnClickListener(new ShapeConfirmListener(this));
        RecyclerView list = findViewById(R.id.shape_items);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A LABEL adapter cut down to the six shapes.
        list.setAdapter(new ClipboardItemAdapter(ClipboardItemAdapter.LABEL, this) {
            @Override
            public int getItemCount() {
                return SHAPES.length;
            }

            @Override
            public void bind(TextView view, int position) {
                view.setText(SHAPES[position]);
                // Colours by shapeView.shape rather than selectedPosition, so the starting shape
                // from the intent is marked at once.
                view.setTextColor(getResources().getColor(position == shapeView.shape ? R.color.accent_color : R.color.white_text_color));
            }
        });
    }

    @Override
    public void onItemClick(ClipboardItemAdapter adapter, int position) {
        shapeView.shape = position;
        shapeView.refresh();
        // Refreshes every glyph so the accent colour moves to the new shape.
        adapter.notifyDataSetChanged();
    }
}
