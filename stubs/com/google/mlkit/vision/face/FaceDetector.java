package com.google.mlkit.vision.face;

import android.graphics.PointF;

import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import d.s.b.c.k.f_2;
import d.s.b.c.k.y;
import d.s.e.b.b.b_2;
import d.s.e.b.b.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for ML Kit's face detector. No model here: the foreground is found as the segmenter
 * stand-in finds it (confidence above 0.5). A uniform image has none and gives no face; else one
 * face whose 13 contour groups lie on the ellipse bounding the foreground: group 0 goes round it
 * in 36 points, groups 1 to 12 are 30-degree arcs of 5 points each. A face narrower than the
 * options' minimum share of the image width is not reported.
 */
public class FaceDetector {
    public final c_2 options;

    public FaceDetector(c_2 options) {
        this.options = options;
    }

    public f_2<List<d.s.e.b.b.a>> a(d.s.e.b.a.a image) {
        try {
            int w = image.bitmap.getWidth();
            float[] confidence = SegmenterImpl.foreground(image.bitmap);
            int left = w, top = Integer.MAX_VALUE, right = -1, bottom = -1;
            for (int i = 0; i < confidence.length; i++) {
                if (confidence[i] > 0.5f) {
                    left = Math.min(left, i % w);
                    right = Math.max(right, i % w);
                    top = Math.min(top, i / w);
                    bottom = Math.max(bottom, i / w);
                }
            }
            List<d.s.e.b.b.a> faces = new ArrayList<>();
            if (right >= left && right - left + 1 >= options.f * w) {
                float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
                float rx = (right - left) / 2f, ry = (bottom - top) / 2f;
                List<b_2> groups = new ArrayList<>();
                for (int g = 0; options.b == 2 && g < 13; g++) {
                    int count = g == 0 ? 36 : 5;
                    List<PointF> points = new ArrayList<>();
                    for (int p = 0; p < count; p++) {
                        double angle = Math.toRadians(g == 0 ? p * 10 : (g - 1) * 30 + p * 7.5);
                        points.add(new PointF(cx + rx * (float) Math.cos(angle), cy + ry * (float) Math.sin(angle)));
                    }
                    groups.add(new b_2(points));
                }
                faces.add(new d.s.e.b.b.a(groups));
            }
            return new y<>(faces, null);
        } catch (RuntimeException e) {
            return new y<>(null, e);
        }
    }

    /** Nothing to release. */
    public void close() {
    }
}
