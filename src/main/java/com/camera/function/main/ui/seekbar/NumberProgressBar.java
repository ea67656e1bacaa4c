/*
 * Draws, from left to right, the reached bar, the percentage text and a grey remainder, sizing all
 * three from the text size. setProgress clamps the value and repaints.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0-100) with the percentage written where the reached part ends.
 */
public class NumberProgressBar extends View {
    private int progress;
    private int reachedColor = 0xFFFF7A1A;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(reachedColor);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 stores 100, and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for 1.5 times the text size plus padding; the width takes whatever the
        // parent offers.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // Track length left after room for the text and 8 pixels of gaps. For example, a view 300
        // pixels wide with no padding, showing "50%" at 30 pixels wide: width is 262, reachedEnd
        // is 131, the text starts at 135, and the grey part runs from 169 to 300.
        float width = getWidth() - left - getPaddingRight() - textWidth - 8;
        float centerY = getHeight() / 2f;
        float reachedEnd = left + width * progress / 100f;
        // Bar thickness is a sixth of the text size, but at least 2 pixels.
        float bar = Math.max(2f, textPaint.getTextSize() / 6f);
        paint.setColor(reachedColor);
        canvas.drawRect(left, centerY - bar / 2, reachedEnd, centerY + bar / 2, paint);
        // Subtracting half of ascent plus descent centres the glyphs on centerY.
        canvas.drawText(text, reachedEnd + 4, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(reachedEnd + textWidth + 8, centerY - bar / 2, left + width + textWidth + 8, centerY + bar / 2, paint);
    }
}
