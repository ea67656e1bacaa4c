package com.zhpan.bannerview.transform;

/**
 * Stands for the banner library's scale-in transformer: pages away from the middle shrink to
 * minScale.
 */
public class ScaleInTransformer extends OverlapPageTransformer {
    public ScaleInTransformer(float minScale) {
        super(0, minScale, 0f, 1f, 0f);
    }
}
