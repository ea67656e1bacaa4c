package com.base.common.shapeview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One picture on the shape layer (a tattoo), filling its parent. A finger moves it; when it is
 * selected, its corner handles delete it (top left), mirror it (top right) or scale and rotate it
 * (bottom right). The screen does the choosing, deleting and mirroring on the local broadcasts
 * choose_shape, delete_shape and mirror_shape; the angle is shown through show_rotate_value
 * ("value", degrees) and hide_rotate_value.
 */
public class ScaleRotateView extends View {
    public boolean selected;
    public boolean touched;
    private Drawable mainDrawable;
    // picture (width x height) to view
    private final Matrix matrix = new Matrix();
    private float width, height;
    private final float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode; // 1 moving, 2 scaling and rotating
    private float lastX, lastY;

    public ScaleRotateView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    public Drawable getMainDrawable() {
        return mainDrawable;
    }

    // A new drawable (e.g. the mirrored picture) takes the place and size of the first one.
    public void setMainDrawable(Drawable drawable) {
        if (mainDrawable == null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        mainDrawable = drawable;
        drawable.setBounds(0, 0, Math.round(width), Math.round(height));
        invalidate();
    }

    // The picture starts in the middle, a third of the view's smaller side across.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && width > 0) {
            float scale = Math.min(w, h) / 3f / Math.max(width, height);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - width * scale) / 2, (h - height * scale) / 2);
        }
    }

    // The corners top left, top right, bottom right, bottom left in view coordinates.
    private float[] corners() {
        float[] points = {0, 0, width, 0, width, height, 0, height};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mainDrawable == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        mainDrawable.draw(canvas);
        canvas.restore();
        if (selected) {
            float[] c = corners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(frame, paint);
            paint.setStyle(Paint.Style.FILL);
            int[] colors = {0xFFE53935, 0xFF1E88E5, 0xFFFF7A1A};
            for (int i = 0; i < 3; i++) {
                paint.setColor(colors[i]);
                canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, paint);
            }
        }
    }

    private void send(String action, Integer value) {
        Intent intent = new Intent(action);
        if (value != null) {
            intent.putExtra("value", value);
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private int handleAt(float x, float y) {
        float[] c = corners();
        for (int i = 0; i < 3; i++) {
            if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= handleRadius * 1.5) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int handle = selected ? handleAt(x, y) : -1;
                if (handle == 0) {
                    send("delete_shape", null);
                    return true;
                } else if (handle == 1) {
                    send("mirror_shape", null);
                    return true;
                } else if (handle == 2) {
                    mode = 2;
                } else {
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] p = {x, y};
                    inverse.mapPoints(p);
                    if (p[0] < 0 || p[1] < 0 || p[0] > width || p[1] > height) {
                        return false;
                    }
                    mode = 1;
                    touched = true;
                    send("choose_shape", null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    // The handle's distance from the middle scales the picture; its angle turns it.
                    float[] middle = {width / 2, height / 2};
                    matrix.mapPoints(middle);
                    float scale = (float) (Math.hypot(x - middle[0], y - middle[1]) / Math.hypot(lastX - middle[0], lastY - middle[1]));
                    if (scale < 0.2f || scale > 5f) {
                        // a finger passing over the middle
                        break;
                    }
                    double turn = Math.atan2(y - middle[1], x - middle[0]) - Math.atan2(lastY - middle[1], lastX - middle[0]);
                    matrix.postScale(scale, scale, middle[0], middle[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), middle[0], middle[1]);
                    float[] values = new float[9];
                    matrix.getValues(values);
                    int degrees = (int) Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])));
                    send("show_rotate_value", (degrees + 360) % 360);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == 2) {
                    send("hide_rotate_value", null);
                }
                mode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
