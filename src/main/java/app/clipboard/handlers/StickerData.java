package app.clipboard.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A clipboard sticker's picture and border. The border is the picture's outline grown by
 * borderSize pixels, in borderColor (useBorderColor) or tiled with borderPattern, at borderAlpha;
 * the drawable is borderSize larger on each side than the picture.
 */
public class StickerData extends Drawable {
    public Bitmap bitmap;
    public Bitmap sourceBitmap;
    public int borderSize;
    public int borderAlpha;
    public int borderColor;
    public boolean useBorderColor;
    public Bitmap borderPattern;
    public boolean hideControls;
    private Bitmap outline;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        outline = null;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth() + 2 * borderSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight() + 2 * borderSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (borderSize > 0 && borderAlpha > 0) {
            if (outline == null) {
                outline = bitmap.extractAlpha();
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (useBorderColor || borderPattern == null) {
                paint.setColor(borderColor);
            } else {
                paint.setShader(new BitmapShader(borderPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            // The outline is stamped around a circle of radius borderSize on a layer that gets the
            // alpha once, so the overlapping stamps do not add up.
            canvas.saveLayerAlpha(0, 0, getIntrinsicWidth(), getIntrinsicHeight(), borderAlpha);
            for (int angle = 0; angle < 360; angle += 15) {
                canvas.drawBitmap(outline, borderSize + (float) Math.cos(Math.toRadians(angle)) * borderSize,
                        borderSize + (float) Math.sin(Math.toRadians(angle)) * borderSize, paint);
            }
            canvas.restore();
        }
        canvas.drawBitmap(bitmap, borderSize, borderSize, null);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
