package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke of the mosaic brush or eraser: its paint and path, and for a brush stroke
 * the effect picture (mode 1 pixelated, 2 blurred) it paints.
 */
public class MosaicStroke {
    public boolean isMosaic;
    public Paint paint;
    public Path path;
    public int mode;
    public Bitmap bitmap;
}
