package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: hue from left to right, from white at the top through the full colour to black
 * at the bottom; a touch picks the colour under the finger, shown in a swatch at the right.
 */
public class ClipboardColorView extends View {
    private int color = Color.WHITE;
    private final Paint hue = new Paint();
    private final Paint shade = new Paint();
    private final Paint swatch = new Paint();

    public ClipboardColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    // The spectrum leaves the right fifth of the view to the swatch.
    private float spectrumWidth() {
        return getWidth() * 0.8f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        hue.setShader(new LinearGradient(0, 0, w * 0.8f, 0, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
                Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
        shade.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, spectrumWidth(), getHeight(), hue);
        canvas.drawRect(0, 0, spectrumWidth(), getHeight(), shade);
        swatch.setColor(color);
        canvas.drawRect(spectrumWidth() + getWidth() * 0.05f, 0, getWidth(), getHeight(), swatch);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(event.getX() / spectrumWidth(), 1));
        float y = Math.max(0, Math.min(event.getY() / getHeight(), 1));
        // The upper half runs from white to the full colour, the lower half on to black.
        color = Color.HSVToColor(new float[]{x * 359, Math.min(1, y * 2), Math.min(1, (1 - y) * 2)});
        invalidate();
        return true;
    }
}
