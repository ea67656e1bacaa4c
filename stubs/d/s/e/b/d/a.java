package d.s.e.b.d;

import java.nio.ByteBuffer;

/**
 * Stands for ML Kit's SegmentationMask (obfuscated copy): a = one float confidence per pixel,
 * row by row; b = width; c = height.
 */
public class a {
    public final ByteBuffer a;
    public final int b;
    public final int c;

    public a(ByteBuffer buffer, int width, int height) {
        this.a = buffer;
        this.b = width;
        this.c = height;
    }
}
