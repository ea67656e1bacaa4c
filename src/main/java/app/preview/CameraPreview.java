package app.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import app.camera.faces.CameraController;

import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

/**
 * The camera preview area. The picture itself is the OpenGL renderer's; this view draws the
 * grid lines (the collage cells in collage mode, else the grid chosen in settings,
 * "preference_grid") and a frame round each detected face.
 */
public class CameraPreview extends View implements CameraController.FaceListener {
    // The faces the camera found last.
    public static CameraController.Face[] detectedFaces;
    public CameraController controller;
    public boolean isFacingFront;
    // "columns x rows", e.g. "2x2"
    public String collageGrid;
    final Paint paint = new Paint(), facePaint = new Paint();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x88FFFFFF);
        paint.setStrokeWidth(2);
        facePaint.setColor(context.getColor(R.color.cool_s20_accent_color));
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(4);
    }

    // Called on the camera's thread.
    @Override
    public void onFaceDetection(CameraController.Face[] faces) {
        postInvalidate();
    }

    public void setVignetteEnabled(boolean enabled) {
    }

    public void setTiltShiftEnabled(boolean enabled) {
    }

    public void setLineTiltShiftEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        String grid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("preference_grid", "preference_grid_none");
        if (collageGrid != null && ((CoolCameraMainActivity) getContext()).collageMode) {
            lines(canvas, collageGrid.charAt(0) - '0', collageGrid.charAt(2) - '0', 0, 0, w, h);
        } else if (grid.equals("preference_grid_3x3")) {
            lines(canvas, 3, 3, 0, 0, w, h);
        } else if (grid.equals("preference_grid_square")) {
            // the edges of a centred square
            canvas.drawLine(0, (h - w) / 2f, w, (h - w) / 2f, paint);
            canvas.drawLine(0, (h + w) / 2f, w, (h + w) / 2f, paint);
        }
        CameraController.Face[] faces = detectedFaces;
        if (faces != null) {
            // The camera's face coordinates run from -1000 to 1000 on the sensor, which is turned 90
            // degrees from the portrait screen (and mirrored on the front camera).
            Matrix matrix = new Matrix();
            matrix.setScale(isFacingFront ? -1 : 1, 1);
            matrix.postRotate(90);
            matrix.postScale(w / 2000f, h / 2000f);
            matrix.postTranslate(w / 2f, h / 2f);
            for (CameraController.Face face : faces) {
                RectF rect = new RectF(face.rect);
                matrix.mapRect(rect);
                canvas.drawRect(rect, facePaint);
            }
        }
    }

    void lines(Canvas canvas, int columns, int rows, float left, float top, float right, float bottom) {
        for (int i = 1; i < columns; i++) {
            float x = left + (right - left) * i / columns;
            canvas.drawLine(x, top, x, bottom, paint);
        }
        for (int i = 1; i < rows; i++) {
            float y = top + (bottom - top) * i / rows;
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
