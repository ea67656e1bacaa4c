package com.google.mlkit.vision.segmentation.internal;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.segmentation.Segmenter;

import d.s.b.c.k.f_2;
import d.s.b.c.k.y;

import java.nio.ByteBuffer;

/**
 * Stands for ML Kit's selfie segmenter. No model here: a pixel's confidence of being foreground
 * grows with how far its colour lies from the mean colour of the image border (0 at the border
 * colour, 1 from a difference of 64 in some channel on).
 */
public class SegmenterImpl implements Segmenter {

    public static Segmenter i(d.s.e.b.d.c.a options) {
        return new SegmenterImpl();
    }

    @Override
    public f_2<d.s.e.b.d.a> a(d.s.e.b.a.a image) {
        try {
            int width = image.bitmap.getWidth();
            int height = image.bitmap.getHeight();
            ByteBuffer mask = ByteBuffer.allocate(width * height * 4);
            for (float confidence : foreground(image.bitmap)) {
                mask.putFloat(confidence);
            }
            mask.rewind();
            return new y<>(new d.s.e.b.d.a(mask, width, height), null);
        } catch (RuntimeException e) {
            return new y<>(null, e);
        }
    }

    @Override
    public void close() {
    }

    /** Foreground confidence 0..1 per pixel, row by row. */
    public static float[] foreground(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0, n = 0;
        for (int i = 0; i < pixels.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += Color.red(pixels[i]);
                g += Color.green(pixels[i]);
                b += Color.blue(pixels[i]);
                n++;
            }
        }
        float[] confidence = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float d = Math.max(Math.abs(Color.red(p) - r / n),
                    Math.max(Math.abs(Color.green(p) - g / n), Math.abs(Color.blue(p) - b / n)));
            confidence[i] = Math.min(1f, d / 64f);
        }
        return confidence;
    }
}
