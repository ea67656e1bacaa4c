/*
 * Holds the text and its style in public fields and two paints, and every setter stores its value
 * and calls invalidate, so onDraw rebuilds the whole picture from the current state each time.
 * onDraw lays the text out at most 90% of the view wide, centred on (centerX, centerY), then draws
 * the bubble, the background box, an optional outline pass and the fill. onTouchEvent shifts that
 * centre by each step of the finger.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Text sticker over the photo: the typed text with its style (bold, italic skew, underline,
 * strike-through, alignment, size, line and letter spacing), its colours (text, stroke, shadow,
 * background), an art style (fill, stroke and shadow colours and a top-to-bottom gradient) and a
 * bubble behind it. A finger drags it.
 */
public class FontTextSticker extends View {
    public boolean bold;
    public boolean underLine;
    public boolean strikeThru;
    /**
     * Shared by the outline and fill passes; onDraw changes its style, colour, shader and shadow
     * and puts back what the fill pass needs.
     */
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public int textColor = Color.WHITE;
    public int strokeColor;
    public int shadowColor;
    public int gradientTop;
    public int gradientBottom;
    public Drawable bubble;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float lineSpacing = 1f;
    /**
     * A negative value means the sticker has not been placed yet, and the first draw with text
     * puts the centre in the middle of the view.
     */
    public float centerX = -1;
    public float centerY;
    public float lastX;
    public float lastY;

    public FontTextSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(textColor);
        backgroundPaint.setColor(Color.TRANSPARENT);
        setTextSize(30);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        paint.setFakeBoldText(bold);
        invalidate();
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
        paint.setUnderlineText(underLine);
        invalidate();
    }

    public void setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
        paint.setStrikeThruText(strikeThru);
        invalidate();
    }

    public float getSkewX() {
        return paint.getTextSkewX();
    }

    public void setSkewX(float skewX) {
        paint.setTextSkewX(skewX);
        invalidate();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        invalidate();
    }

    // In sp.
    public void setTextSize(float size) {
        // Converts sp to pixels with the font scale; for example, the default 30 at a
        // scaledDensity of 3 gives 90 px.
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    // A multiple of the font's line height, e.g. 1.5.
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        invalidate();
    }

    // In ems.
    public void setCharSpacing(float spacing) {
        paint.setLetterSpacing(spacing);
        invalidate();
    }

    // A plain colour replaces the art style's fill and gradient.
    public void setTextColor(int color) {
        textColor = color;
        // onDraw checks both gradient ends, so zeroing them turns the gradient off.
        gradientTop = gradientBottom = 0;
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setBackgroundColorValue(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBubble(Drawable bubble) {
        this.bubble = bubble;
        invalidate();
    }

    public void clearArt() {
        strokeColor = shadowColor = 0;
        // Applying the saved plain colour again restores the fill that applyArt overwrote and
        // clears the gradient.
        setTextColor(textColor);
    }

    // 0 for stroke, shadow or either gradient colour leaves that part out.
    public void applyArt(int art, int fill, int stroke, int shadow, int top, int bottom) {
        strokeColor = stroke;
        shadowColor = shadow;
        gradientTop = top;
        gradientBottom = bottom;
        paint.setColor(fill);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        if (centerX < 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        // Takes the natural one-line width rounded up, capped at 90% of the view and at least 1 px
        // so the layout can be built; for example, 1201 px of text in a 1000 px view gives 900,
        // and the text wraps.
        int width = (int) Math.max(1, Math.min(getWidth() * 0.9f, Math.ceil(Layout.getDesiredWidth(text, paint))));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment).setLineSpacing(0, lineSpacing).build();
        // The padding scales with the text; for example, 60 px text gives 20 px padding, a 10 px
        // shadow blur offset by 5 px and a 7.5 px outline.
        float pad = paint.getTextSize() / 3;
        canvas.save();
        // Moves the origin to the layout's top-left corner so that the layout, the box and the
        // gradient all use local coordinates.
        canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
        RectF box = new RectF(-pad, -pad, width + pad, layout.getHeight() + pad);
        if (bubble != null) {
            // The bubble reaches one padding past the box on every side, which is two paddings
            // past the text.
            bubble.setBounds(Math.round(box.left - pad), Math.round(box.top - pad), Math.round(box.right + pad), Math.round(box.bottom + pad));
            bubble.draw(canvas);
        }
        canvas.drawRect(box, backgroundPaint);
        // The gradient needs both ends non-zero and runs top to bottom over the layout's height;
        // otherwise the shader is cleared, so an old one is never left on the paint.
        paint.setShader(gradientTop != 0 && gradientBottom != 0
                ? new LinearGradient(0, 0, 0, layout.getHeight(), gradientTop, gradientBottom, Shader.TileMode.CLAMP) : null);
        if (shadowColor != 0) {
            paint.setShadowLayer(pad / 2, pad / 4, pad / 4, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        // The outline pass draws the whole layout in the stroke colour with no shader, and the
        // fill pass then draws over it.
        if (strokeColor != 0) {
            Shader fill = paint.getShader();
            int color = paint.getColor();
            paint.setShader(null);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() / 8);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            paint.setShader(fill);
            // Clearing the shadow here means that, with an outline, only the outline casts the
            // shadow; the next draw sets it again.
            paint.clearShadowLayer();
        }
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves shift the centre, by the distance from the previous event's point, which
        // ACTION_DOWN records.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            centerX += event.getX() - lastX;
            centerY += event.getY() - lastY;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning false for empty text declines the gesture, so no moves arrive and an empty
        // sticker cannot be dragged.
        return !text.isEmpty();
    }
}
