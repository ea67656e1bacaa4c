package com.google.mlkit.vision.segmentation;

import d.s.b.c.k.f_2;

/**
 * Stands for ML Kit's Segmenter: a = process(image) giving the foreground mask; close().
 */
public interface Segmenter {
    f_2<d.s.e.b.d.a> a(d.s.e.b.a.a image);

    void close();
}
